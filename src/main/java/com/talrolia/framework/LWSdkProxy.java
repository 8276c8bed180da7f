/*
 * Base class every channel integration extends; LWSdk forwards its calls to one instance of it.
 * Login, pay, text checking, real-name checks and the three ad calls are abstract and must be
 * written per channel. Lifecycle hooks and openUserCenter, showExitDialog, share and switchAccount
 * do nothing here, and every has query returns false, so LWSdk reports those features as absent.
 * logout, submitRoleData, exitGame and expansionInterface report success straight to the callback
 * without doing any work.
 */
package com.talrolia.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.talrolia.framework.bean.LWSdkPayInfo;
import com.talrolia.framework.bean.LWSdkRoleInfo;

import java.util.Map;

public abstract class LWSdkProxy {
    /**
     * Null until setCallback, which LWSdk.init calls; the default success methods check for null,
     * so before init they do nothing.
     */
    public LWSdkCallback callback;
    protected String loginCustom = "";


    /**
     * LWSdk.init calls this only after the splash finishes, not when the activity is created.
     */
    public void onCreate(Activity context) {

    }

    public abstract void login(Activity context, String custom);

    public abstract void pay(Activity context, LWSdkPayInfo lwSdkPayInfo);

    public void onStop(Activity context) {

    }

    public void onResume(Activity context) {

    }

    public void onPause(Activity context) {

    }

    public void onStart(Activity context) {

    }

    public void onRestart(Activity context) {

    }

    public void onDestroy(Activity context) {

    }

    public void onNewIntent(Activity context, Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onConfigurationChanged(Configuration configuration) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public boolean hasLogout() {
        return false;
    }

    public void setCallback(LWSdkCallback lwSdkCallback) {
        callback = lwSdkCallback;
    }

    public void logout(Activity context) {
        if (callback != null) {
            callback.logout(LWSdkCode.SUCCESS_CODE, LWSdkCode.SUCCESS_MSG);
        }
    }

    public boolean hasSwitchAccount() {
        return false;
    }

    public void switchAccount(Activity context) {

    }

    /**
     * The default ignores roleInfo and reports success at once, as code 1 with the success
     * message.
     */
    public void submitRoleData(Activity context, LWSdkRoleInfo roleInfo) {
        if (callback != null) {
            callback.submitRoleInfo(LWSdkCode.SUCCESS_CODE, LWSdkCode.SUCCESS_MSG);
        }
    }


    public abstract void checkChat(Activity context, String content);

    public boolean hasUserCenter(Activity context) {
        return false;
    }

    public void openUserCenter(Activity context) {

    }

    public boolean hasExitDialog() {
        return false;
    }

    public void showExitDialog(Activity context) {

    }

    public abstract void checkIdAuth(Activity context);

    public boolean hasCheckChat() {
        return false;
    }

    public boolean hasCheckIdAuth() {
        return false;
    }

    public boolean hasShare() {
        return false;
    }

    public void share(Activity context, Map<String, Object> shareParam) {

    }

    public void exitGame(Activity context) {
        if (callback != null) {
            callback.exitGame(LWSdkCode.SUCCESS_CODE, LWSdkCode.SUCCESS_MSG);
        }
    }

    /**
     * params is ignored here; the default just reports success.
     */
    public void expansionInterface(Activity context, String params) {
        if (callback != null) {
            callback.expansionInterface(LWSdkCode.SUCCESS_CODE, LWSdkCode.SUCCESS_MSG);
        }
    }

    public abstract void initAd(Activity context);

    public abstract void loadAd(Activity context);

    public abstract void showAd(Activity context, String params);
}
