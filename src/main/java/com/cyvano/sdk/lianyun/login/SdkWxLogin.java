/*
 * Wraps the WeChat OpenSDK. initWx creates and registers the IWXAPI for an app id, and wxLogin
 * sends an authorization request with scope snsapi_userinfo through it. initWx must run first,
 * because wxLogin uses the api field it sets.
 */
package com.cyvano.sdk.lianyun.login;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SdkWxLogin {
    private static SdkWxLogin mInstance;
    private IWXAPI api;

    public static SdkWxLogin getInstance() {
        if (mInstance == null) {
            synchronized (SdkWxLogin.class) {
                if (mInstance == null) {
                    mInstance = new SdkWxLogin();
                }
            }

        }
        return mInstance;
    }

    /**
     * 微信初始化
     *
     * @param context
     */
    public void initWx(Context context, String app_id) {
        // Each call replaces any earlier IWXAPI. The true argument turns on the OpenSDK's app
        // signature check.
        api = WXAPIFactory.createWXAPI(context, app_id, true);
        try {
            api.registerApp(app_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }
}
