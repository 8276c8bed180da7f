/*
 * Holds process-wide static state and helpers shared by the channel proxy classes. This includes
 * the login result, channel, token and version values used in server requests, plus
 * preference-backed flags for login, privacy and permission consent. updateLoginInfo saves the
 * login JSON, parses it and marks the user logged in, and getLoginLastSucInfo reloads it from
 * preferences. initAgreePrivacy starts reporting and crash collection, fetches the OAID if needed,
 * requests the init token and then either starts login or reports init success. Most helpers use
 * SdkInternal's context, so that context must be set first.
 */
package com.cyvano.sdk.channel.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.common.DeviceAdMarkHelper;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.PreferenceUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.login.SdkLoginSucInfo;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.cyvano.sdk.model.SdkInternal;
import com.tencent.bugly.crashreport.CrashReport;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkProxyUtils {
    /**
     * This is null until updateLoginInfo or getLoginLastSucInfo has parsed a login, and order
     * creation reads the uid from it.
     */
    public static SdkLoginSucInfo sdkLoginSucInfo;
    public static String sdkLoginSucInfoJson;
    public static boolean isLandscape = false;

    public static boolean hasInit = false;
    public static String sdk_version = "10.5314.1";
    public static String game_version = "1.0.0";
    public static String privacy_title = "";
    public static String privacy_url = "";
    public static String sub_channel = "";
    public static String channel = "";
    public static String adid = "";
    public static String request_token = "";
    public static String userCenterUrl = "https://static-cdn.sdk-portal.example/h5/floatbox/newuser/android/20240801/prod/index.html";
    public static String resetAccount = "";
    public static String bind_phone = "";
    public static String reset_password_token = "";
    public static String loginType = "phoneNumber";
    public static boolean isShowWeiXinLogin = false;
    public static boolean isShowTouristLogin = false;
    public static boolean isUseTouristLogin = false;
    public static String wx_appid = "YOUR_WX_APP_ID";
    public static boolean isCloseRegister = false;

    /**
     * The JSON is stored under login_suc_info before parsing, so a Gson parse failure still leaves
     * it saved. already_login is set only after the parse succeeds.
     */
    public static void updateLoginInfo(String loginInfo) {
        sdkLoginSucInfoJson = loginInfo;
        PreferenceUtil.putString(SdkInternal.getInstance().mContext, "login_suc_info",
                loginInfo);
        Gson gson = new Gson();
        sdkLoginSucInfo = gson.fromJson(loginInfo, SdkLoginSucInfo.class);
        updateAlreadyLogin(true);
    }

    public static SdkLoginSucInfo getLoginLastSucInfo(Activity activity) {
        sdkLoginSucInfoJson = PreferenceUtil.getString(activity, "login_suc_info");
        LogUtil.i(sdkLoginSucInfoJson);
        // An empty stored string returns null, and sdkLoginSucInfo keeps whatever value it already
        // held.
        if (!sdkLoginSucInfoJson.isEmpty()) {
            Gson gson = new Gson();
            sdkLoginSucInfo = gson.fromJson(sdkLoginSucInfoJson, SdkLoginSucInfo.class);
            return sdkLoginSucInfo;
        }
        return null;
    }

    public static void showTips(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The toast view comes from the dialog_toast layout and tv_toast_tips id, both looked up
        // by name at run time.
        View view = LayoutInflater.from(context).inflate(SdkResourceUtils.getLayoutId(context, "dialog_toast"), null);
        TextView tv_tips = view.findViewById(SdkResourceUtils.getId(context, "tv_toast_tips"));
        tv_tips.setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getOaId() {
        return PreferenceUtil.getString(SdkInternal.getInstance().mContext, "lwoaid", "");
    }

    public static boolean getAlreadyLogin() {
        return PreferenceUtil.getBoolean(SdkInternal.getInstance().mContext, "already_login", false);
    }

    public static void updateAlreadyLogin(boolean login) {
        // Marking the user logged out also resets agreePrivacy to false, so getAgreePrivacyStatus
        // reports false until initAgreePrivacy saves true again.
        if (!login) {
            saveAgreePrivacyStatus(SdkInternal.getInstance().mContext, false);
        }
        PreferenceUtil.putBoolean(SdkInternal.getInstance().mContext, "already_login", login);
    }

    public static boolean getLoginStat() {
        return PreferenceUtil.getBoolean(SdkInternal.getInstance().mContext, "hadLogin", false);
    }

    public static void updateLoginStat(boolean login) {
        PreferenceUtil.putBoolean(SdkInternal.getInstance().mContext, "hadLogin", login);
    }

    public static void initReadyOaId(Context context) {
        // The native library is loaded outside the try block, so a failure to load it is not
        // caught here and goes to the caller.
        System.loadLibrary("msaoaidsec");
        try {
            DeviceAdMarkHelper.AppIdsUpdater idsUpdater = new DeviceAdMarkHelper.AppIdsUpdater() {

                @Override
                public void onIdsValid(String oaid) {
                    // The OAID is stored first and the init token is requested again after it. An
                    // invalid result stores nothing and triggers no request from here.
                    SdkProxyUtils.initSetOaId(context, oaid);
                    SdkLoginUtils.getInstance().getInitRequestToken(context);
                }

                @Override
                public void onIdsInValid(boolean isRequestOAIDPermission) {

                }
            };

            DeviceAdMarkHelper deviceAdMarkHelper = new DeviceAdMarkHelper(idsUpdater);
            deviceAdMarkHelper.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initSetOaId(Context context, String oaId) {
        PreferenceUtil.putString(context, "lwoaid", oaId);
    }

    /**
     * Whether url is on the host of the SDK page, the rule for which links keep a page with the JS
     * bridge in the WebView.
     */
    public static boolean isSameHost(String url, String page) {
        // Only the hosts are compared, so scheme, port and path are ignored. Two links to the same
        // host with different paths match, and two strings without a host both give null and also
        // count as equal.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(page).getHost());
    }

    public static boolean isPhone(String phone) {
        // The whole string must match: one of the listed two-digit prefixes followed by exactly
        // eight digits, eleven digits in all. Spaces, a plus sign or a country code make it fail.
        Pattern p = Pattern
        .compile("^((13[0-9])|(14[0|5|6|7|9])|(15[0|1|2|3|5|6|7|8|9])|(16[2|5|6|7])|(17[0|1|2|3|5|6|7|8])|(18[0-9])|(19[0|1|2|3|5|6|7|8|9]))\\d{8}$");
        Matcher m = p.matcher(phone);
        LogUtil.i("isPhone:" + phone + m.matches());
        return m.matches();
    }

    public static void saveRequestPermissionStatus(Context context, boolean isAgree) {
        PreferenceUtil.putBoolean(context, "requestPermission", isAgree);
    }

    public static boolean getRequestPermissionStatus(Context context) {
        return PreferenceUtil.getBoolean(context, "requestPermission", false);
    }

    public static void saveScreenshotRequestPermissionStatus(Context context, boolean isAgree) {
        PreferenceUtil.putBoolean(context, "screenshot_requestPermission", isAgree);
    }

    public static boolean getScreenshotPermissionStatus(Context context) {
        return PreferenceUtil.getBoolean(context, "screenshot_requestPermission", false);
    }

    public static void saveAdRequestPermissionStatus(Context context, boolean isAgree) {
        PreferenceUtil.putBoolean(context, "ad_requestPermission", isAgree);
    }

    public static boolean getAdRequestPermissionStatus(Context context) {
        return PreferenceUtil.getBoolean(context, "ad_requestPermission", false);
    }

    public static void saveAgreePrivacyStatus(Context context, boolean isAgree) {
        PreferenceUtil.putBoolean(context, "agreePrivacy", isAgree);
    }

    public static boolean getAgreePrivacyStatus(Context context) {
        return PreferenceUtil.getBoolean(context, "agreePrivacy", false);
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSignMd5(Context context) {
        String result = "";
        try {
            // Only the first signing certificate is used. Any failure, such as the package not
            // being found, leaves the result as an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            byte[] signBytes = sign.toByteArray();

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signBytes);
            byte[] digest = md.digest();

            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 MD5 bytes becomes two uppercase hex digits, giving 32 characters;
                // for example, a byte of 10 becomes 0A.
                stringBuilder.append(String.format("%02X", b));
            }
            result = stringBuilder.toString();
            LogUtil.e("Sign MD5:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void initAgreePrivacy(Activity activity) {

        LogUtil.e("initAgreePrivacy");
        SdkReportUtils.getInstance().activeLogUtils(activity);
        CrashReport.initCrashReport(activity.getApplicationContext(), SdkConf.getInstance().getBuglyId(), false);
        // Crash collection is tagged with sub_channel and game_version as they stand at this call,
        // so later changes to them are not passed on from here.
        CrashReport.setAppChannel(activity.getApplicationContext(), sub_channel);
        CrashReport.setAppVersion(activity.getApplicationContext(), game_version);
        // The OAID is fetched only when none is stored. Its callback requests the token again once
        // the id arrives, in addition to the request made below.
        if (getOaId().isEmpty()) {
            initReadyOaId(activity);
        }
        saveAgreePrivacyStatus(activity, true);

        SdkLoginUtils.getInstance().getInitRequestToken(activity);

        if (SdkProxyChannel.getInstance().isLogin) {
            SdkLoginUtils.getInstance().startLogin(activity);
        } else {
            // Report init success after a delay if nothing else has done so
            new Handler().postDelayed(() -> {
                // Checking and then setting isInitSuc makes the report fire at most once: if
                // another path has already set it within the 3000 ms, nothing happens. The
                // no-argument Handler posts to the calling thread's Looper, so this code must run
                // on a thread that has one, such as the main thread.
                if (!SdkProxyChannel.getInstance().isInitSuc) {
                    SdkProxyChannel.getInstance().isInitSuc = true;
                    // initListener is not null-checked here, so an init callback must be
                    // registered before the delay ends.
                    SdkProxyChannel.getInstance().initListener.onSuccess("success init");
                    ChannelEvent.getInstance().channelInit(activity);
                }
            }, 3000);
        }
    }

}
