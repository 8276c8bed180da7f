/*
 * Base class that each channel adapter extends to plug its own login, payment, ads, sharing, chat
 * check and identity check into the SDK. The Activity lifecycle and window hooks are empty, so an
 * adapter overrides only the ones it needs, while every adapter must supply the abstract methods.
 * Listeners are registered through the setters and fired by the adapter to report results; any
 * listener left unset stays null. The has* queries return false unless an adapter overrides them,
 * so by default no logout, user center, exit dialog or chat check is offered.
 */
package com.cyvano.sdk.channel.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.common.ApiCallback;

import java.util.Map;

public abstract class SdkProxy {

    /**
     * Public listeners can be read and fired from outside the adapter. The protected ones (login,
     * submit, chat check) are reachable only from subclasses and classes in this package.
     */
    public ApiCallback initListener;
    protected ApiCallback loginListener;
    protected ApiCallback submitListener;
    protected ApiCallback checkChatListener;
    public ApiCallback payListener;
    public ApiCallback exitGameListener;
    public ApiCallback realNameListener;
    public ApiCallback disagreePrivacyListener;
    public ApiCallback logoutListener;
    public ApiCallback shareListener;
    public ApiCallback extInfoListener;

    public void onCreate(Activity activity) {
    }

    ;

    public void onStop(Activity activity) {
    }

    ;

    public void onResume(Activity activity) {
    }

    ;

    public void onPause(Activity activity) {
    }

    ;

    public void onStart(Activity activity) {
    }

    ;

    public void onRestart(Activity activity) {
    }

    ;

    public void onDestroy(Activity activity) {
    }

    ;

    public void onNewIntent(Activity activity, Intent intent) {
    }

    ;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    ;

    public void onConfigurationChanged(Configuration newConfig) {
    }

    ;

    public void onSaveInstanceState(Bundle outState) {
    }

    ;

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    ;

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    ;

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    ;

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    ;

    public abstract void initAd();

    public abstract void loadAd(Activity activity);

    public abstract void startAd(Activity activity);
    public abstract void showAd(Activity activity, String adPoint);

    public abstract void login(Activity activity, String extJson);
    public boolean hasLogout() {
        return false;
    }

    /**
     * The default logout does no channel work. It only reports success, and skips even that when
     * no logout listener is set.
     */
    public void logout(Activity activity) {

        if(logoutListener != null) {
            logoutListener.onSuccess("Successfully logout");
        }
    }

    /**
     * By default the role data is not sent anywhere; the submit listener, if one is set, is simply
     * told the call succeeded.
     */
    public void submitRoleData(Activity activity, SdkRoleInfo roleInfo) {
        if(submitListener != null) {
            submitListener.onSuccess("Successfully submit role data");
        }
    }

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void share(Activity activity, Map<String, Object> extJson);

    public boolean hasUserCenter(Activity activity) {
        return false;
    }
    public void openUserCenter(Activity activity) {

    }

    public boolean hasExitDialog() {
        return false;
    }
    public void showExitDialog(Activity activity) {
    }

    public boolean hasCheckChat() {
        return false;
    }

    /**
     * This stays abstract even though hasCheckChat() returns false, so every adapter must define
     * it, even if only as an empty method.
     */
    public abstract void checkChat(Activity activity, String chatText);

    public void setShareCallback(ApiCallback callback) {
        this.shareListener = callback;
    }

    public void setGetExtInfoListener(ApiCallback callback) {
        this.extInfoListener = callback;
    }

    public void setInitCallback(ApiCallback initCallback) {
        this.initListener = initCallback;
    }

    public void setExitGameCallback(ApiCallback exitCallback) {
        this.exitGameListener = exitCallback;
    }

    public void setLoginCallback(ApiCallback loginCallBack) {
        this.loginListener = loginCallBack;
    }

    public void setPayCallback(ApiCallback payResponse) {
        this.payListener = payResponse;
    }

    public void setRealNameResponseCallback(ApiCallback realNameResponse) {
        this.realNameListener = realNameResponse;
    }

    public void setDisagreePrivacyCallback(ApiCallback disagreePrivacyCallback) {
        this.disagreePrivacyListener = disagreePrivacyCallback;
    }

    public void setLogoutCallback(ApiCallback logoutCallBack) {
        this.logoutListener = logoutCallBack;
    }

    public void setSubmitCallback(ApiCallback submitCallback) {
        this.submitListener = submitCallback;
    }

    public void setCheckChatCallback(ApiCallback checkChatCallback) {
        this.checkChatListener = checkChatCallback;
    }

    public abstract void checkIdAuth(Activity activity);

}
