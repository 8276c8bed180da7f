/*
 * Performs tourist login through SdkLoginUtils and keeps the returned credentials in static fields
 * that TouristAccountDialog reads. On success it sets the proxy's tourist-login flag, parses the
 * response, closes the dialog that started the login and shows the tourist account dialog. On
 * failure it only shows the server message as a tip.
 */
package com.cyvano.sdk.lianyun.tourist;

import android.app.Activity;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginInfo;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;

import org.json.JSONObject;

public class TouristLoginUtils {

    private static TouristLoginUtils instance;
    /**
     * Empty until a login response parses; each field is only overwritten when its own key is read
     * without error.
     */
    public static String account = "";
    public static String password = "";

    /**
     * Lazily creates the single instance, and the second null check inside the lock keeps two
     * threads from each building one.
     */
    public static TouristLoginUtils getInstance() {
        if (instance == null) {
            synchronized (TouristLoginUtils.class) {
                if (instance == null) {
                    instance = new TouristLoginUtils();
                }
            }
        }
        return instance;
    }

    /**
     * dialogType names the dialog that triggered the login, so that exactly that one is closed
     * once the login succeeds.
     */
    public void loginByTourist(final Activity activity, final int dialogType) {
        SdkLoginUtils.getInstance().loginByTourist(activity, getLoginInfo(), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                // Set before parsing, so the flag is true even when the response body cannot be
                // parsed.
                SdkProxyUtils.isUseTouristLogin = true;
                try {
                    // Expects a response shaped like {"d":{"account":...,"ptPassword":...}}; if
                    // "ptPassword" is missing, account is already updated while password keeps its
                    // old value.
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    account = jsonObject.getJSONObject("d").getString("account");
                    password = jsonObject.getJSONObject("d").getString("ptPassword");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogFactory.dismissDialogByType(dialogType, true);
                DialogFactory.getDialogByType(activity, DialogFactory.TYPE_TOURIST_ACCOUNT).show();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                SdkProxyUtils.showTips(activity, resultMsg);
            }
        });
    }

    /**
     * Request payload: the configured game code plus the current request token from SdkProxyUtils.
     */
    private SdkLoginInfo getLoginInfo() {
        SdkLoginInfo sdkLoginInfo = new SdkLoginInfo();
        sdkLoginInfo.setGame(SdkConf.getInstance().getGameCode());
        sdkLoginInfo.setToken(SdkProxyUtils.request_token);
        return sdkLoginInfo;
    }
}
