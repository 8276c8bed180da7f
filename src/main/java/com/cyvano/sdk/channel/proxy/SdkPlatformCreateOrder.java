/*
 * Sends a create-order request for an in-game purchase to the SDK server and hands the server's
 * reply to the caller's callback. The constructor keeps the payment details and the callback.
 * create() builds the JSON body from the PayInfo, the SdkConf settings and the login, device and
 * version state held in SdkProxyUtils, then signs three of its fields and posts it. A user must
 * have logged in first, because the uid comes from SdkProxyUtils.sdkLoginSucInfo.
 */
package com.cyvano.sdk.channel.proxy;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.EncryptUtil;
import com.cyvano.sdk.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkPlatformCreateOrder {
    /**
     * The URL is built when the object is constructed, so the API host must be set in SdkConf
     * before this class is created.
     */
    String sdkPlatformCreateOrderUrl = SdkConf.getInstance().getApiHost() + "/v5/ThirdPlatformOrder/CreateOrder";

    private ApiCallback callback;
    private PayInfo payInfo;

    public SdkPlatformCreateOrder(PayInfo payInfo, ApiCallback callback) {
        this.payInfo = payInfo;
        this.callback = callback;
    }

    public void create() {
        try {
            HttpUtil requestTool = new HttpUtil();

            JSONObject data = new JSONObject();

            data.put("game", SdkConf.getInstance().getGameCode());
            // Reads the uid from the saved login info; if no login has happened, sdkLoginSucInfo
            // is null and this throws, and the catch below reports the failure.
            data.put("uid", SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
            data.put("cpGame", SdkConf.getInstance().getGameCode());
            data.put("cpOrderSn", payInfo.getCpOrderSn());
            data.put("amount", payInfo.getAmount());
            data.put("propName", payInfo.getPropName());
            data.put("gameUid", SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
            data.put("serverId", payInfo.getServerId());
            data.put("roleId", payInfo.getRoleId());
            data.put("attach", payInfo.getAttach());
            data.put("goodid", payInfo.getPropId());
            data.put("priceType", 0);
            data.put("channelType", SdkProxyUtils.channel);
            data.put("oaid", SdkProxyUtils.getOaId());
            // The same stored OAID goes out as both oaid and tmp_uid, and it is empty if none has
            // been saved yet.
            data.put("tmp_uid", SdkProxyUtils.getOaId());
            data.put("platform", "android");
            data.put("version", SdkProxyUtils.sdk_version);

            // Only amount, cpOrderSn and gameUid go into the signature made with the API secret,
            // so the other fields in the body are not covered by pSign.
            Map<String, Object> map = new HashMap<>();
            map.put("amount", payInfo.getAmount());
            map.put("cpOrderSn", payInfo.getCpOrderSn());
            map.put("gameUid", SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
            String pSign = EncryptUtil.getLumenSign(map, SdkConf.getInstance().getApiSecret());
            data.put("pSign", pSign);

            requestTool.mPost(sdkPlatformCreateOrderUrl, data, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    callback.onSuccess(resultMsg);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null". The code -1 is
            // used for every failure raised while the request is built or handed to HttpUtil.
            callback.onFailure(String.valueOf(e.getMessage()), -1);
        }

    }
}
