/*
 * Acts as the single entry point the game calls into, keeping SDK config, user and role state and
 * passing most work (login, pay, chat check, exit, share, lifecycle) to the channel proxy in
 * sdkProxy. init must run first: it sets mContext and lwSdkConf, which later permission, pay and
 * request code reads. A login result (doLoginResponse through initSetUserInfo, or
 * newDoLoginResponse) stores the user and starts a Timer that adds up online seconds every 30
 * seconds and reports them with user and role data. doLogOut stops that timer after one forced
 * report. Pay and pre-pay requests fill uid, token, role and game fields from this shared state
 * and from SdkProxyUtils.sdkLoginSucInfo, so they need a logged-in user and a submitted role.
 */
package com.cyvano.sdk.model;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.bean.SdkUserInfo;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxy;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.AppUtil;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.common.TimeUtil;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginSucInfo;
import com.cyvano.sdk.lianyun.pay.SdkPaySubmitUtils;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.cyvano.sdk.videoad.TTAdSdkUtils;
import com.cyvano.sdk.webview.SDKView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInternal {
    /**
     * Static, so every caller shares one channel proxy, taken when the class loads.
     */
    public static SdkProxy sdkProxy = SdkProxyChannel.getInstance();
    /**
     * Set only by init; the permission check, doPayResponse and doWordFilter use it instead of
     * their own Activity arguments.
     */
    public Activity mContext;

    /**
     * Null until a login response stores it; doOnlineTimeStatistic checks for null and skips its
     * report.
     */
    private SdkUserInfo lwUserInfo;
    private static SdkInternal mInstance;
    /**
     * Static but assigned through this in init; holds the SdkConf singleton that supplies the game
     * code, API host and online report threshold.
     */
    private static SdkConf lwSdkConf;
    /**
     * Static; replaced by submitRoleData and updateRoleInfo, and read when building online-time
     * and pre-pay data.
     */
    private static SdkRoleInfo lwRoleInfo;
    private ApiCallback initCallback;
    private ApiCallback loginCallBack;
    private ApiCallback payResponse;
    /**
     * Set by doStartLwViewActivity for the "real_name_auth" page and read by doAuthResponse; stays
     * null for other paths.
     */
    private ApiCallback realNameResponse;


    private Timer timer;
    /**
     * Set to the current TimeUtil.unixTime at the first login and at each report.
     */
    private long lastReportTime;
    /**
     * Time of the last counting step; each step measures the gap from here, and timerCancel does
     * not reset it.
     */
    private long lastCalculateTime;
    /**
     * Seconds counted since the last report; set back to 0 after each report.
     */
    private long onlineSeconds;
    /**
     * Most seconds one counting step may add; it matches the 30000 ms timer period, so a long
     * stall between ticks still adds only 30.
     */
    private final long calculateInterval;
    private TimerTask timerTask;

    //view的调用action
    private static final String ACT_Login = "login";
    private static final String ACT_Pay = "pay";
    private static final String ACT_RealNameAuth = "real_name_auth";


    /**
     * Zero timestamps mean "not yet set" to setOnlineTimeCnt.
     */
    private SdkInternal() {
        lastReportTime = 0;
        lastCalculateTime = 0;
        onlineSeconds = 0;
        calculateInterval = 30;
    }

    /**
     * Creates the single instance on first call and returns it after that.
     */
    public static SdkInternal getInstance() {
        if (mInstance == null) {
            mInstance = new SdkInternal();
        }
        return mInstance;
    }

    /**
     * Stores the channel and orientation in SdkProxyUtils statics, sets up SdkConf, then gives the
     * callback to the proxy before onCreate so the proxy can report through it.
     */
    public void init(Activity context, String game, String key, String channel, String env, String close_regis, ApiCallback initCallback) {
        SdkProxyUtils.channel = channel;
        mContext = context;
        this.lwSdkConf = SdkConf.getInstance();
        this.lwSdkConf.init(context, game, key, env, close_regis);
        // Orientation is read once, from the configuration the Activity has at init time.
        SdkProxyUtils.isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        this.sdkProxy.setInitCallback(initCallback);
        this.sdkProxy.onCreate(context);
        // If the proxy has not marked itself initialized after onCreate, success is reported here;
        // otherwise the callback is left to the proxy.
        if (!SdkProxyUtils.hasInit) {
            if (initCallback != null) {
                initCallback.onSuccess("Successfully initialized");
            }
        }

    }

    public SdkRoleInfo doGetRoleInfo() {
        return lwRoleInfo;
    }

    public SdkConf doGetSDKConf() {
        return lwSdkConf;
    }

    /**
     * Needs a stored user; lwUserInfo stays null until a login response.
     */
    public String doGetUserInfo() {
        return lwUserInfo.toString();
    }

    public SdkUserInfo doGetUserObj() {
        return this.lwUserInfo;
    }


    /**
     * Parses the login JSON into lwUserInfo and starts online counting; on malformed JSON it only
     * logs, leaving the old user and no new timer.
     */
    public void initSetUserInfo(String params) {
        try {
            JSONObject initObj = new JSONObject(params);
            this.lwUserInfo = SdkUserInfo.build(initObj);
            this.setOnlineTimeCnt();

        } catch (JSONException e) {
            LogUtil.e("initSetUserInfo ERR | , params:" + params + ", errMsg:" + e.getMessage());
        }

    }

    public void doLogin(Activity activity, ApiCallback callback) {
        this.sdkProxy.setLoginCallback(callback);
        this.sdkProxy.login(activity, "");
    }

    public void rewardAdInit(Activity activity) {
        TTAdSdkUtils.getInstance().initConfig(activity);
    }

    /**
     * Starts loading the ad, then, if the saved flag says permissions were never asked for ad use,
     * asks 2.5 seconds later through a Handler bound to the calling thread's Looper.
     */
    public void rewardAdLoad(Activity activity, ApiCallback callback) {
        TTAdSdkUtils.getInstance().loadAd(activity, callback);
        if (!SdkProxyUtils.getAdRequestPermissionStatus(activity)) {
            new Handler().postDelayed(()->{checkAndRequestPermission(activity);}, 2500);
        }
    }

    public void rewardAdShow(Activity activity, String extData,  ApiCallback callback) {
       TTAdSdkUtils.getInstance().showAd(activity, extData, callback);
    }

    /**
     * Collects the permissions not yet granted and an explanatory text: location adds
     * tips_permission3 and a newline, and either storage permission adds tips_permission2 once.
     * With none granted, three permissions go into one request and the text holds both tips.
     */
    private void checkAndRequestPermission(Activity activity){
        List<String> permissions = new ArrayList<>();
        LogUtil.i("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        String deniedPermissionStr = "";
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            deniedPermissionStr += SdkResourceUtils.getString(mContext, "tips_permission3") + "\n";
        }


        boolean addMsg = false;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addMsg = true;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            addMsg = true;
        }
        if(addMsg) {
            deniedPermissionStr += SdkResourceUtils.getString(mContext, "tips_permission2");
        }
        if(!permissions.isEmpty()){
            PermissionRequestDialog permissionRequestDialog = (PermissionRequestDialog) DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PERMISSION_REQUEST);
            permissionRequestDialog.setPermissionText(deniedPermissionStr);
            permissionRequestDialog.show();
            // Request code 9995 is the one onRequestPermissionsResult looks for to close the
            // explanation dialog.
            ActivityCompat.requestPermissions(mContext, permissions.toArray(new String[0]), 9995);
        }
        // Saved as true even when nothing was missing, so rewardAdLoad does not schedule this
        // check again.
        SdkProxyUtils.saveAdRequestPermissionStatus(mContext, true);
    }

    /**
     * Timestamps are set only while still zero, and a timer is made only when none exists, so
     * repeated login results do not start a second timer.
     */
    private void setOnlineTimeCnt() {
        if (this.lastReportTime == 0L) {
            this.lastReportTime = TimeUtil.unixTime();
        }

        if (this.lastCalculateTime == 0L) {
            this.lastCalculateTime = TimeUtil.unixTime();
        }

        if (this.timer == null && this.timerTask == null) {
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                public void run() {
                    SdkInternal.this.gameOnlineTimeStatistic(false);
                }
            };
            long delayMillis = 30000L;
            // First run after 30 seconds, then every 30 seconds on the Timer's own thread.
            this.timer.scheduleAtFixedRate(this.timerTask, delayMillis, delayMillis);
        }

    }

    /**
     * Does nothing when no timer is running, so calling logout twice sends no second report.
     */
    private void timerCancel() {
        if (this.timer == null) {
            return;
        }

        // The seconds counted since the last report belong to this session's user
        this.gameOnlineTimeStatistic(true);
        this.timer.cancel();
        this.timerTask = null;
        this.timer = null;
    }

    /**
     * Adds the elapsed time since the last step, capped at 30, and reports once the total reaches
     * the configured gap or when forced. With a gap of 300, ten 30-second ticks reach 300, report
     * 300 and reset to 0; a forced report after 45 seconds sends 45.
     */
    private void gameOnlineTimeStatistic(Boolean forceReport) {
        long nowTime = TimeUtil.unixTime();
        long gapSec = nowTime - this.lastCalculateTime;
        long maxGaps = this.lwSdkConf.getOnlineCntGap();
        if (gapSec > this.calculateInterval) {
            gapSec = this.calculateInterval;
        }

        this.onlineSeconds += gapSec;
        this.lastCalculateTime = nowTime;
        if (this.onlineSeconds >= maxGaps || forceReport) {
            this.lastReportTime = nowTime;
            // Caps a report at the gap plus one step; with a gap of 300 nothing over 330 is sent.
            if (this.onlineSeconds > maxGaps + this.calculateInterval) {
                this.onlineSeconds = maxGaps + this.calculateInterval;
            }

            this.doOnlineTimeStatistic(this.onlineSeconds);
            this.onlineSeconds = 0L;
        }

    }

    /**
     * Skips the report with a log when no user or no role is stored; the counted seconds are still
     * cleared by the caller.
     */
    private void doOnlineTimeStatistic(long seconds) {
        if (this.lwUserInfo == null) {
            LogUtil.e("doOnlineTimeStatistic | ERR, 用户登录态失效");
        } else if (this.lwRoleInfo == null) {
            LogUtil.e("doOnlineTimeStatistic | ERR, 角色信息未初始化");
        } else {
            try {
                JSONObject event = new JSONObject();
                event.put("uid", this.lwUserInfo.getUid());
                event.put("platform", "android");
                event.put("seconds", seconds);
                event.put("roleId", this.lwRoleInfo.getRole_id());
                event.put("userName", this.lwRoleInfo.getRole_name());
                event.put("roleLevel", this.lwRoleInfo.getRole_level());
                event.put("serverId", this.lwRoleInfo.getServer_id());
                event.put("serverName", this.lwRoleInfo.getServer_name());
                event.put("power", this.lwRoleInfo.getPower());
                event.put("remainQuantity", this.lwRoleInfo.getRemain_quantity());
                event.put("clientType", "android_apk");
                event.put("client", "android_apk");
                SdkReportUtils.getInstance().reportEvent("GameOnlineTime", "", event);
            } catch (JSONException e) {
                LogUtil.e("doOnlineTimeStatistic ERR | , seconds:" + seconds + ", errMsg:" + e.getMessage());
            }
        }

    }

    /**
     * Keeps the callback for the requested page, then opens SDKView with the action and its data.
     * Login and real-name callbacks stay in fields here, while the pay callback goes to the proxy;
     * other actions store no callback, and a null action makes the switch throw
     * NullPointerException.
     */
    public void doStartLwViewActivity(Activity activity, String action, String param, ApiCallback callback) {
        LogUtil.i("111111111111111");
        switch(action) {
            case "login":
                this.loginCallBack = callback;
                break;
            case "pay":
                this.sdkProxy.setPayCallback(callback);
                break;
            case "real_name_auth":
                this.realNameResponse = callback;
        }

        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("extra_data", param);
        intent.setClass(activity, SDKView.class);
        activity.startActivity(intent);
        LogUtil.i("222222222222222");
    }

    /**
     * respStat 1 means success. result is then parsed as user JSON, which also starts online-time
     * counting. Any exception, including a missing loginCallBack, is only logged.
     */
    public void doLoginResponse(int respStat, String result) {
        LogUtil.i("登录回调，result:" + result);

        try {
            if (respStat == 1) {
                this.initSetUserInfo(result);
                String responseData = this.lwUserInfo.toString();
                this.loginCallBack.onSuccess(responseData);
            } else {
                this.loginCallBack.onFailure(result, -1);
            }
        } catch (Exception e) {
            LogUtil.e("doLoginResponse ERR | Result:" + result + ",errMsg:" + e.getMessage());
        }

    }

    /**
     * Builds the user from the channel login result plus config and sub-channel, writes channel
     * and source id back into that result, and starts online counting; it calls no callback.
     */
    public void newDoLoginResponse(SdkLoginSucInfo loginSucInfo) {
        this.lwUserInfo = new SdkUserInfo();
        SdkLoginSucInfo.ddto loginInfo = loginSucInfo.getD();
        this.lwUserInfo.set_uid(loginInfo.getUid());
        this.lwUserInfo.set_user_account(loginInfo.getAccount());
        this.lwUserInfo.set_token(loginInfo.getToken());
        this.lwUserInfo.set_game_code(SdkConf.getInstance().getGameCode());
        this.lwUserInfo.set_channel(SdkProxyUtils.sub_channel);
        this.lwUserInfo.set_source_id(SdkConf.getInstance().getSourceId());
        this.lwUserInfo.set_real_name_stat(loginInfo.getAuthStat());
        loginSucInfo.getD().setChannel(SdkProxyUtils.sub_channel);
        loginSucInfo.getD().setSource_id(SdkConf.getInstance().getSourceId());
        this.setOnlineTimeCnt();
    }

    /**
     * Both outcomes go to the proxy channel's payListener (set by doPay or, for the "pay" page, by
     * doStartLwViewActivity). After that, the order state is checked with check count 0.
     */
    public void doPayResponse(int respStat, String result) {
        LogUtil.i("支付回调，result:" + result);
        try {
            if (respStat == 1) {
                SdkProxyChannel.getInstance().payListener.onSuccess(result);
            } else {
                SdkProxyChannel.getInstance().payListener.onFailure(result, -1);
            }
            SdkPaySubmitUtils.getInstance().doCheckOrderPayStat(mContext, result, 0);
        } catch (Exception e) {
            LogUtil.e("doPayResponse ERR | errMsg:" + e.getMessage());
        }
    }

    /**
     * With no callback stored, the result is only logged. On success, authStat is read with
     * optInt, so a missing field stores 0.
     */
    public void doAuthResponse(int respStat, String result) {
        LogUtil.i("实名回调，result:" + result);
        if (this.realNameResponse == null) {
            LogUtil.e("实名认证callback为空");
        } else {
            try {
                if (respStat == 1) {
                    int authStat = (new JSONObject(result)).optInt("authStat");
                    this.lwUserInfo.set_real_name_stat(authStat);
                    this.realNameResponse.onSuccess(result);
                } else {
                    this.realNameResponse.onFailure(result, -1);
                }
            } catch (Exception e) {
                LogUtil.e("doAuthResponse ERR | Result:" + result + ",errMsg:" + e.getMessage());
            }

        }
    }

    /**
     * The callback goes to the proxy before pay is called, and doPayResponse reaches it through
     * payListener.
     */
    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        this.sdkProxy.setPayCallback(callback);
        this.sdkProxy.pay(activity, payInfo);
    }

    public void showTips(Context context, String message) {
        SdkProxyUtils.showTips(context, message);
    }

    /**
     * Adds game, user, token, role and server fields to the order JSON; any exception (bad JSON,
     * no login info, no role) returns "", which getPrePayToken treats as failure.
     */
    public String makePrePayInfo(String orderInfo, Context context) {
        try {
            JSONObject data = new JSONObject(orderInfo);
            SdkLoginSucInfo.ddto loginSucInfo = SdkProxyUtils.sdkLoginSucInfo.getD();
            data.put("game", lwSdkConf.getGameCode());
            data.put("cpGame", lwSdkConf.getGameCode());
            data.put("uid", loginSucInfo.getUid());
            data.put("gameUid", loginSucInfo.getUid());
            data.put("token", lwUserInfo.getToken());
            data.put("roleId", lwRoleInfo.getRole_id());
            data.put("serverId", lwRoleInfo.getServer_id());
            data.put("version", "1.0.0");
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty orderInfo shows a tip and returns without calling the callback.
     */
    public void getPrePayToken(String orderInfo, ApiCallback callback, Context context) {
        if(orderInfo.equals("")){
            showTips(context, "获取订单信息失败");
            LogUtil.e("获取订单信息失败, orderInfo:" + orderInfo);
            return;
        }

        HttpUtil requestTool = new HttpUtil();
        try {
            JSONObject data = new JSONObject(orderInfo);
            String url = lwSdkConf.getApiHost() + "/v1/AppPay/getPrePayToken";
            SdkLoginSucInfo.ddto loginSucInfo = SdkProxyUtils.sdkLoginSucInfo.getD();
            data.put("cpGame", lwSdkConf.getGameCode());
            data.put("uid", loginSucInfo.getUid());
            data.put("gameUid", loginSucInfo.getUid());
            data.put("token", loginSucInfo.getToken());
            data.put("roleId", lwRoleInfo.getRole_id());
            data.put("serverId", lwRoleInfo.getServer_id());
            data.put("model", Build.MODEL);
            data.put("brand", Build.BRAND);
            data.put("system", "Android " + Build.VERSION.RELEASE);
            data.put("version", "1.0.0");

            // 日志中不输出token
            JSONObject logData = new JSONObject(data.toString());
            logData.remove("token");

            requestTool.mPost(url, data, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    LogUtil.i("getPrePayToken | request:" + logData.toString() + ",response:" + resultMsg);
                    callback.onSuccess(resultMsg);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.e("getPrePayToken ERR | request:" + logData.toString() + ",response:" + resultMsg);
                    callback.onFailure(resultMsg, resultCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into "null", so the callback always
            // gets a string.
            callback.onFailure(String.valueOf(e.getMessage()), -1);
        }
    }

    /**
     * The same callback goes to the proxy's chat check and to the server word-check request; if
     * building the request throws, the error is only logged.
     */
    public void doWordFilter(String content, ApiCallback callback) {
        this.sdkProxy.setCheckChatCallback(callback);
        this.sdkProxy.checkChat(this.mContext, content);
        HttpUtil requestTool = new HttpUtil();

        try {
            JSONObject data = new JSONObject();
            String url = this.lwSdkConf.getApiHost() + "/v1/WordFilter/msgCheck";
            String uid = SdkProxyUtils.sdkLoginSucInfo.getD().getUid();
            data.put("uid", uid);
            data.put("content", content);
            requestTool.mPost(url, data, new ApiCallback() {
                public void onSuccess(String resultMsg) {
                    LogUtil.i("doWordFilter | request:" + data.toString() + ",response:" + resultMsg);
                    callback.onSuccess(resultMsg);
                }

                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.e("doWordFilter ERR | request:" + data.toString() + ",response:" + resultMsg);
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            LogUtil.e("doWordFilter ERR | errMsg:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Changes the passed object itself, setting its remaining quantity to 0 before it becomes the
     * stored role.
     */
    public void updateRoleInfo(SdkRoleInfo sdkRoleInfo) {
        this.lwRoleInfo = sdkRoleInfo;
        lwRoleInfo.setRemain_quantity(0);
    }

    public void doCheckIdAuth(Activity activity, ApiCallback callback) throws JSONException {
        this.sdkProxy.setRealNameResponseCallback(callback);
        this.sdkProxy.checkIdAuth(activity);
    }

    /**
     * Needs a stored user; the value may have been changed by doAuthResponse.
     */
    public int getIdAuthStat() {
        return this.lwUserInfo.getRealNameStat();
    }

    /**
     * Shows a message whose confirm button ends the game process through AppUtil.
     */
    private void tipsAndExitGame(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", (dialog, which) -> {
            AppUtil.exitGameProcess(context);
        });
        builder.show();
    }

    public void onExit(Activity activity, ApiCallback callback) {
        this.sdkProxy.setExitGameCallback(callback);
        this.sdkProxy.showExitDialog(activity);
    }

    /**
     * The role is stored before forwarding, so later reports use it. CreateRole, RoleLoginLog and
     * Login send an event with the role fields; RoleLevelUp sends nothing and only resets the
     * remaining quantity; other types are only forwarded.
     */
    public void submitRoleData(Activity activity, SdkRoleInfo roleInfo) {
        this.lwRoleInfo = roleInfo;
        this.sdkProxy.submitRoleData(activity, roleInfo);
        String submitType = roleInfo.getSubmitType();
        if (submitType.equals("CreateRole")) {
            SdkReportUtils.getInstance().reportEvent("CreateRole", "", this.getRoleInfo(roleInfo));
        } else if (submitType.equals("RoleLoginLog")) {
            SdkReportUtils.getInstance().reportEvent("RoleLoginLog", "", this.getRoleInfo(roleInfo));
        } else if (submitType.equals("RoleLevelUp")) {
            this.updateRoleInfo(roleInfo);
        }  else if (submitType.equals("Login")) {
            SdkReportUtils.getInstance().reportEvent("Login", "", this.getRoleInfo(roleInfo));
        }

    }

    /**
     * Puts only id, name, server and level in the event; a failing put is printed and the partly
     * filled object is still returned.
     */
    private JSONObject getRoleInfo(SdkRoleInfo roleInfo) {
        JSONObject event = new JSONObject();

        try {
            event.put("roleId", roleInfo.getRole_id());
            event.put("userName", roleInfo.getRole_name());
            event.put("serverId", roleInfo.getServer_id());
            event.put("serverName", roleInfo.getServer_name());
            event.put("roleLevel", roleInfo.getRole_level());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    public void doRoleLevelUp(JSONObject role_level_up_obj) {
    }

    public void setLogoutListener(ApiCallback callback) {
        this.sdkProxy.setLogoutCallback(callback);
    }

    /**
     * Only stops online counting, with one last report, and does not log out of the channel.
     */
    public void doLogOut() {
        this.timerCancel();
    }

    /**
     * Logs out of the channel, after stopping the counter, only when the proxy reports a logout
     * exists.
     */
    public void doLogOut(Activity context) {
        if (this.sdkProxy.hasLogout()) {
            this.timerCancel();
            this.sdkProxy.logout(context);
        }

    }

    public void onResume(Activity activity) {
        this.sdkProxy.onResume(activity);
    }

    public void onPause(Activity activity) {
        this.sdkProxy.onPause(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.sdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The proxy always sees the result first; code 9995 then closes the explanation dialog that
     * checkAndRequestPermission opened.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.sdkProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        //关闭权限申请说明弹窗
        if(requestCode == 9995 && DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_PERMISSION_REQUEST) != null){
            DialogFactory.getDialogByType(this.mContext, DialogFactory.TYPE_PERMISSION_REQUEST).dismiss();
        }
    }

    /**
     * The callback goes to the proxy before the share starts, so the proxy has it when the result
     * arrives.
     */
    public void share(Activity activity, Map<String, Object> map, ApiCallback callback) {
        this.sdkProxy.setShareCallback(callback);
        this.sdkProxy.share(activity, map);
    }

    public void setGetExtInfoListener(ApiCallback callback) {
        this.sdkProxy.setGetExtInfoListener(callback);
    }

}
