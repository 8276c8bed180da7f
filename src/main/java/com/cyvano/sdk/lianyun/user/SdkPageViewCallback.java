package com.cyvano.sdk.lianyun.user;

/**
 * Receives the logout outcome as a result code plus an optional extra value.
 */
public interface SdkPageViewCallback {
    /**
     * 注销回调
     *
     * @param code  结果码
     * @param extra 额外信息
     */
    void logout(int code, Object extra);
}
