package com.talrolia.framework.utils;

import com.cyvano.sdk.common.EncryptUtil;

import java.util.Map;

public class LWSdkEncryptUtil {

    /**
     * The LW host signs its requests by the same rule as the channel SDK: see
     * {@link EncryptUtil#getLumenSign(Map, String)}.
     */
    public static String getLumenSign(Map<String, Object> params, String secret) {
        // This delegates, so a change to EncryptUtil's rule changes both signatures at once.
        return EncryptUtil.getLumenSign(params, secret);
    }
}
