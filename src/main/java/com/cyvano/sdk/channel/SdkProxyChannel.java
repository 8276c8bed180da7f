/*
 * Implements the channel side of the SDK proxy, wiring login, logout, payment, exit, real-name
 * checks, sharing and permission results to the SDK's dialogs, login utility and pay activity.
 * Analytics go to ChannelEvent. onCreate must run first, because it stores the Activity that most
 * methods use and registers the callback that login and logout rely on. Listener fields inherited
 * from SdkProxy receive the results. Privacy consent gates both initialisation and login, and
 * without it the privacy dialog is shown instead.
 */
package com.cyvano.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkProxy;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;
import com.cyvano.sdk.lianyun.pay.SdkPayActivity;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;
import com.cyvano.sdk.lianyun.share.WxShareUtils;
import com.cyvano.sdk.lianyun.tourist.ScreenshotUtils;
import com.cyvano.sdk.lianyun.user.SdkFloatManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkProxyChannel extends SdkProxy {

    private static SdkProxyChannel instance;
    /**
     * Activity captured in onCreate. Dialogs, permission checks and privacy status all use it,
     * even when a method is passed a different Activity.
     */
    public Activity mContext;
    /**
     * Shows the floating view after each successful login and removes it on logout.
     */
    public SdkFloatManager floatManager = new SdkFloatManager();
    /**
     * False after onCreate, and true once login has been called.
     */
    public boolean isLogin = false;

    public boolean isInitSuc = false;

    public static SdkProxyChannel getInstance() {
        if (instance == null) {
            synchronized (SdkProxyChannel.class) {
                if (instance == null) {
                    instance = new SdkProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Activity context) {
        // Stored first, since the privacy check and the callbacks below read it.
        mContext = context;
        SdkProxyUtils.hasInit = true;
        isLogin = false;
        // With consent already given, initialisation runs now; otherwise only the privacy dialog
        // is shown here.
        if(SdkProxyUtils.getAgreePrivacyStatus(mContext)) {
            SdkProxyUtils.initAgreePrivacy(mContext);
        } else {
            // 未同意隐私协议时弹出隐私弹窗
            DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PRIVACY).show();
        }

        floatManager.setFloatViewXY(0, 15);
        // 设置登录之后的回调
        SdkLoginUtils.getInstance().setLoginCallback(new SdkLoginUtils.LoginCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                if(floatManager != null) {
                    floatManager.showFloatView(mContext);
                } else {
                    floatManager = new SdkFloatManager();
                    floatManager.showFloatView(mContext);
                }
                // The game hears of success before reportLogin, and reportLogin runs before
                // updateLoginStat(true). reportLogin reads the old stat to decide on a register
                // event, so swapping these would suppress that event.
                loginListener.onSuccess(result);
                reportLogin();
                SdkProxyUtils.updateLoginStat(true);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.i(resultMsg);
                loginListener.onFailure(resultMsg, resultCode);
            }

            @Override
            public void onLogoutSuccess(Object result) {
                // Uses the onCreate Activity captured by the callback to request a new init token,
                // then removes the float view and passes result.toString() to the logout listener.
                SdkLoginUtils.getInstance().getInitRequestToken(context);
                floatManager.removeFloatView();
                logoutListener.onSuccess(result.toString());
            }
        });
    }

    @Override
    public void onResume(Activity context) {
    }

    public void channelInit() {

    }

    /**
     * Sends a register event only while the stored login stat is false, that is, before
     * updateLoginStat(true) has recorded a login. A login event is sent every time.
     */
    private void reportLogin() {
        if(!SdkProxyUtils.getLoginStat()) {
            ChannelEvent.getInstance().register(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
        }
        ChannelEvent.getInstance().login(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
    }

    /**
     * Marks a login as requested. Then it starts the login flow with the given Activity, or shows
     * the privacy dialog from the stored Activity when consent is missing.
     */
    @Override
    public void login(final Activity context, String paramCustom) {
        LogUtil.i("联运调用 login");
        isLogin = true;
        if(SdkProxyUtils.getAgreePrivacyStatus(mContext)) {
            SdkLoginUtils.getInstance().startLogin(context);
        } else {
            // 未同意隐私协议时弹出隐私弹窗
            DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PRIVACY).show();
        }
    }

    /**
     * Asks for external storage write access only below Android 10 (API Q) and only when it is
     * missing. On Q and above the list stays empty and nothing is requested. The request status is
     * saved as true in every case.
     */
    private void checkAndRequestPermission() {
        ArrayList<String> permissionList = new ArrayList<>();
        String permissionMsg = "";
        LogUtil.i("Build.VERSION.SDK_INT:"+ Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionMsg += SdkResourceUtils.getString(mContext, "tips_permission2");
            }
        }
        // Login dialogs are closed so the permission dialog is the one on screen. The answer
        // arrives in onRequestPermissionsResult under code 9922, which resumes login.
        if (!permissionList.isEmpty()) {
            // 若存在要授权的权限，先关闭现存窗口
            if(DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER) != null) {
                DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER).dismiss();
            }
            if(DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_LOGIN_SMS_CODE) != null) {
                DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_LOGIN_SMS_CODE).dismiss();
            }
            if(DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_WX_LOGIN) != null) {
                DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_WX_LOGIN).dismiss();
            }
            // 创建弹窗，设置权限内容，并进行内容赋值
            PermissionRequestDialog permissionRequestDialog = (PermissionRequestDialog)DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PERMISSION_REQUEST);
            permissionRequestDialog.setPermissionText(permissionMsg);
            permissionRequestDialog.show();
            // 请求授权
            ActivityCompat.requestPermissions(mContext, permissionList.toArray(new String[0]), 9922);
        }
        SdkProxyUtils.saveRequestPermissionStatus(mContext, true);
    }

    /**
     * Same pattern for saving a screenshot, with request code 9923. The dialog and request happen
     * only when the permission is missing below Android 10, and the status is saved as true
     * regardless.
     */
    public void checkAndRequestScreenshotPermission() {
        ArrayList<String> permissionList = new ArrayList<>();
        String permissionMsg = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionMsg += SdkResourceUtils.getString(mContext, "tips_permission4");
                // 创建弹窗，设置权限内容，并进行内容赋值
                PermissionRequestDialog permissionRequestDialog = (PermissionRequestDialog)DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PERMISSION_REQUEST);
                permissionRequestDialog.setPermissionText(permissionMsg);
                permissionRequestDialog.show();
                // 请求授权
                ActivityCompat.requestPermissions(mContext, permissionList.toArray(new String[0]), 9923);
            }
        }
        SdkProxyUtils.saveScreenshotRequestPermissionStatus(mContext, true);
    }

    /**
     * Neither branch reads grantResults, so login resumes and the screenshot save is attempted
     * whatever the user chose. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        LogUtil.e("onRequestPermissionsResult requestCode:" + requestCode);
        switch (requestCode)
        {
            // 存储权限请求结果
            case 9922:
                // Closes the explanation dialog opened before the request.
                if (DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PERMISSION_REQUEST) != null) {
                    DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PERMISSION_REQUEST).dismiss();
                }
                if(SdkProxyUtils.getAgreePrivacyStatus(mContext)) {
                    SdkLoginUtils.getInstance().startLogin(mContext);
                } else {
                    // 未同意隐私协议时弹出隐私弹窗
                    DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PRIVACY).show();
                }
                break;
            // 截图保存权限请求结果
            case 9923:
                // Saves the bitmap held in ScreenshotUtils.mBitmap.
                ScreenshotUtils.saveImageUsingFile(mContext, ScreenshotUtils.mBitmap);
                break;
        }
    }



    /**
     * Reports an add-to-cart event first. Then it hands the order to SdkPayActivity as Gson JSON
     * under "extra_data", with action "pay".
     */
    @Override
    public void pay(Activity context, PayInfo payInfo) {
        LogUtil.d("调用pay:" + payInfo.toString());
        //调用支付
        ChannelEvent.getInstance().addToCart(payInfo);
        Intent intent = new Intent();
        intent.putExtra("action", "pay");
        intent.putExtra("extra_data", new Gson().toJson(payInfo));
        intent.setClass(context, SdkPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void submitRoleData(Activity activity, SdkRoleInfo roleInfo) {
        LogUtil.d("调用submitRoleData:" + roleInfo.toString());
        // Analytics for the role event go through ChannelEvent before any type check here.
        ChannelEvent.getInstance().submitRoleData(roleInfo);
        String type = roleInfo.getSubmitType();
        if(type.equals("CreateRole")) {// 创建角色

        } else if(type.equals("RoleLevelUp")) {// 角色升级

        } else if(type.equals("RoleLoginLog")) {// 角色登录日志

        } else if(type.equals("Login")) {// 登录

        }
    }

    @Override
    public boolean hasExitDialog() {
        // Tells the caller the SDK supplies its own exit dialog, which showExitDialog displays.
        return true;
    }

    @Override
    public void showExitDialog(Activity context) {
        DialogFactory.getDialogByType(context, DialogFactory.TYPE_EXIT_GAME).show();
    }

    @Override
    public boolean hasLogout() {
        return true;
    }

    /**
     * Marks the user as not logged in and calls the logout branch of the callback registered in
     * onCreate. The token refresh, float view removal and logout listener therefore run as for any
     * logout, and the listener receives an empty string.
     */
    @Override
    public void logout(Activity context) {
        // 设置未登录状态，直接返回登录回调
        SdkProxyUtils.updateAlreadyLogin(false);
        SdkLoginUtils.getInstance().getLoginCallback().onLogoutSuccess("");
    }

    @Override
    public void checkChat(Activity context, String userKey) {

    }

    /**
     * Clears every dialog, then shows the real-name dialog for authStat 0 or the TYPE_NONAGE
     * dialog for 2, and nothing for other values. realNameListener always gets {"authStat":n}; for
     * example, authStat 1 shows no dialog and sends {"authStat":1}.
     */
    @Override
    public void checkIdAuth(Activity context) {
        DialogFactory.dismissAllDialog();
        int authStat = SdkProxyUtils.sdkLoginSucInfo.getD().getAuthStat();
        if(authStat == 0) {
            DialogFactory.getDialogByType(context, DialogFactory.TYPE_REAL_NAME).show();
        } else if(authStat == 2) {
            DialogFactory.getDialogByType(context, DialogFactory.TYPE_NONAGE).show();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authStat", authStat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        realNameListener.onSuccess(jsonObject.toString());
    }

    @Override
    public void initAd() {

    }

    @Override
    public void startAd(Activity context) {

    }

    @Override
    public void loadAd(Activity context) {

    }

    @Override
    public void showAd(Activity context, String decide) {

    }

    @Override
    public void share(Activity context, Map<String, Object> map) {
        WxShareUtils.getInstance().share(context, map);
    }
}
