/*
 * Verifies a channel login with the SDK server. startCheck() posts the channel's code and openId
 * together with the game code, channel, request token and device OAID. A successful reply is not
 * passed on directly: it goes to SdkLoginUtils.formatResponse with the original callback, which
 * then reports to the caller. Failures from the server or from building the request go straight to
 * the callback.
 */
package com.cyvano.sdk.channel.proxy;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;

import org.json.JSONObject;

public class SdkPlatformLogin {
    String sdkPlatformLoginUrl = SdkConf.getInstance().getApiHost() + "/v3/ThirdPlatform/Login";

    private ApiCallback callback;
    private JSONObject loginInfo;

    public SdkPlatformLogin(JSONObject jLoginInfo,ApiCallback callback) {
        this.loginInfo = jLoginInfo;
        this.callback = callback;
    }

    public void startCheck() {
        try {
            HttpUtil requestTool = new HttpUtil();

            JSONObject data = new JSONObject();

            data.put("game", SdkConf.getInstance().getGameCode());
            // The channel name is sent as loginType, so SdkProxyUtils.channel must be set before a
            // login check.
            data.put("loginType", SdkProxyUtils.channel);
            // getString throws if "code" or "openId" is missing, which ends in the catch and its
            // failure callback.
            data.put("code", loginInfo.getString("code"));
            data.put("openId", loginInfo.getString("openId"));
            // request_token starts as an empty string and is sent as it stands, even if no token
            // has been set yet.
            data.put("token", SdkProxyUtils.request_token);
            data.put("oaid", SdkProxyUtils.getOaId());
            data.put("tmp_uid", SdkProxyUtils.getOaId());
            data.put("platform", "android");
            data.put("version", SdkProxyUtils.sdk_version);

            requestTool.mPost(sdkPlatformLoginUrl, data, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    SdkLoginUtils.getInstance().formatResponse(SdkProxyChannel.getInstance().mContext, resultMsg, callback);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(String.valueOf(e.getMessage()), -1);
        }
    }
}
