/*
 * Adapts the framework's LWSdkProxy contract to the GameBaseSDK channel SDK, forwarding each call
 * and turning channel results into the inherited callback's SUCCESS_CODE or FAIL_CODE reports.
 * onCreate must run first: it reads config values, pushes them into GameBaseSDK and SdkConf,
 * starts channel init and registers the logout and extra-info listeners. Login is two-stage: the
 * channel's doLogin result is parsed in loginCheck and then verified through LoginCheck before
 * callback.login fires. Payment first creates a server order, sends its queryId to the channel as
 * the order number, and uses orderMap to restore the game's cpOrderSn in the success result.
 */
package com.talrolia;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talrolia.framework.LWSdk;
import com.talrolia.framework.LWSdkCode;
import com.talrolia.framework.LWSdkProxy;
import com.talrolia.framework.bean.LWSdkLoginInfo;
import com.talrolia.framework.bean.LWSdkLoginResult;
import com.talrolia.framework.bean.LWSdkOrderInfo;
import com.talrolia.framework.bean.LWSdkPayInfo;
import com.talrolia.framework.bean.LWSdkRoleInfo;
import com.talrolia.framework.inner.CreateOrder;
import com.talrolia.framework.inner.CreateOrderCallback;
import com.talrolia.framework.inner.LoginCheck;
import com.talrolia.framework.inner.LoginCheckCallback;
import com.talrolia.framework.inner.ReportEvent;
import com.talrolia.framework.utils.LWLog;
import com.talrolia.framework.utils.LWSdkConfig;
import com.talrolia.framework.utils.LWSdkUtils;
import com.cyvano.sdk.GameBaseSDK;
import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LWSdkProxyChannel extends LWSdkProxy {

    /**
     * Created on the first getInstance call inside a lock on the class; every later call returns
     * that same object.
     */
    private static LWSdkProxyChannel instance;

    public static LWSdkProxyChannel getInstance() {
        if (instance == null) {
            synchronized (LWSdkProxyChannel.class) {
                if (instance == null) {
                    instance = new LWSdkProxyChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so code outside com.talrolia reaches this proxy only through getInstance.
     */
    LWSdkProxyChannel(){

    }
    private Activity mContext;
    /**
     * Maps the server order queryId to the game's cpOrderSn. pay's order callback writes each
     * entry, and the doPay success handler reads it back.
     */
    private Map<String,String> orderMap = new HashMap<>();
    @Override
    public void onCreate(Activity mContext) {
        this.mContext = mContext;

        // Set before channel init reports back, so hasInit is already true while GameBaseSDK.init
        // is still pending.
        LWSdkUtils.hasInit = true;

        // Runs before the channel calls below, so the channel's log switch is decided before init
        // starts.
        setLog();

        String game_id = LWSdkConfig.getConfigByKey("lw_game");
        String apiSecret = LWSdkConfig.getConfigByKey("lw_api_secret");
        String channelType = LWSdkConfig.getConfigByKey("lw_channel_type");

        // 是否开启调试模式
        String IS_TEST_MODE = LWSdkConfig.getConfigByKey("isTest");
        String isCloseRegister = LWSdkConfig.getConfigByKey("isCloseRegister");
        if(isCloseRegister.equals("close")){
            isCloseRegister = "close";
        }
        //渠道子分包设置
        GameBaseSDK.getInstance().setSubChannel(mContext, LWSdkConfig.getConfigByKey("lw_sub_chl"));

        //游戏版本号
        GameBaseSDK.getInstance().setGameVersion(LWSdk.getInstance().gameVersion);

        // The source id stored here is read back in loginCheck as the login info's source_id.
        SdkConf.getInstance().setSourceId(LWSdkConfig.getConfigByKey("lw_source_id"));

        //设置bugly_key
        if(!LWSdkConfig.getConfigByKey("BUGLY_APPID").isEmpty()){
            // The crash-report id is passed on only when the config value is non-empty; otherwise
            // SdkConf keeps its own default.
            SdkConf.getInstance().setBuglyId(LWSdkConfig.getConfigByKey("BUGLY_APPID"));
        }

        // The init outcome goes to callback.init; on failure only the message is forwarded and the
        // channel's numeric result code is dropped.
        GameBaseSDK.getInstance().init(mContext,
                game_id,  apiSecret, channelType,
                IS_TEST_MODE, isCloseRegister, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {//返回初始化成功资讯
                callback.init(LWSdkCode.SUCCESS_CODE,resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) { //返回初始化失败资讯
                callback.init(LWSdkCode.FAIL_CODE,resultMsg);
            }
        });
        // Every later logout result, including one started by logout(), arrives through this
        // listener. The channel's message is replaced with fixed strings.
        GameBaseSDK.getInstance().setLogoutListener(new ApiCallback() {
            @Override
            public void onSuccess(String s) {//返回登出成功资讯
                callback.logout(LWSdkCode.SUCCESS_CODE,"成功");
            }

            @Override
            public void onFailure(String s, int i) { //返回登出失败资讯
                callback.logout(LWSdkCode.FAIL_CODE,"失败");
            }
        });
        GameBaseSDK.getInstance().setGetExtInfoListener(new ApiCallback() {
            @Override
            public void onSuccess(String s) {//返回额外字符资讯
                // Extra-info results share expansionInterface with share, told apart by code:
                // 11/-11 here, 10/-10 for share.
                callback.expansionInterface(11,s);
            }

            @Override
            public void onFailure(String s, int i) { //返回额外字符失败资讯
                callback.expansionInterface(-11,s);
            }
        });
    }

    /**
     * Channel logging is on when tb_ts is empty, or when tb_ts is a seconds timestamp within three
     * days either side of now. A value that does not parse leaves flag false, so logging is off.
     */
    private void setLog(){
        boolean flag = false;
        if(TextUtils.isEmpty(LWSdkConfig.getConfigByKey("tb_ts"))){
            flag = true;
        }else{
            try{
                long tbTs = Long.parseLong(LWSdkConfig.getConfigByKey("tb_ts"));

                long nowTs =  System.currentTimeMillis() / 1000;

                // 86400 * 3 = 259200 seconds. Example: if tb_ts is 200000 s before now, 200000 <=
                // 259200, so logging is on. At 300000 s it is off. Because abs is used, a tb_ts in
                // the future counts the same way.
                if(Math.abs(nowTs - tbTs) <= 86400 * 3){//三天内
                    flag = true;
                }
            }catch (Exception e){
            }
        }

        if(flag){
            LogUtil.enableLog();
        }else{
            LogUtil.disableLog();
        }
    }

    /**
     * Only onResume and onPause are forwarded to GameBaseSDK; onRestart, onStart and onStop just
     * log.
     */
    @Override
    public void onResume(Activity mContext) {
        LWLog.logInfo("onResume");
        GameBaseSDK.getInstance().onResume(mContext);
    }

    @Override
    public void onRestart(Activity mContext) {
        LWLog.logInfo("onRestart");
    }

    @Override
    public void onPause(Activity mContext) {
        LWLog.logInfo("onPause");

        GameBaseSDK.getInstance().onPause(mContext);
    }

    @Override
    public void onStart(Activity mContext) {
        LWLog.logInfo("onStart");
    }

    @Override
    public void onStop(Activity mContext) {
        LWLog.logInfo("onStop");
    }

    @Override
    public void login(final Activity mContext,String paramCustom) {
        // Stored in the inherited field so loginCheck, which runs later from the channel callback,
        // can attach it as the login's custom value.
        loginCustom = paramCustom;

        GameBaseSDK.getInstance().doLogin(mContext, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LWLog.logInfo("渠道层SDK：登录成功");
                // Channel success does not report yet: callback.login fires only after the server
                // check in loginCheck.
                loginCheck(resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                callback.login(LWSdkCode.FAIL_CODE,resultMsg);
            }
        });

    }

    /**
     * Expects resultMsg to be JSON with an object "d" holding uid, token and authStat. Example:
     * {"d":{"uid":"42","token":"t","authStat":1}} gives user_info {"cp_uid":"42","cp_token":"t"}
     * and real_name_stat 1. A missing key or bad JSON is rethrown as RuntimeException, so
     * callback.login is not called.
     */
    private void loginCheck(String resultMsg){

        LWLog.logInfo("调用 loginCheck");

        LWSdkLoginInfo loginInfo = new LWSdkLoginInfo();

        JSONObject userInfo = new JSONObject();

        try {
            JSONObject jsonObj = new JSONObject(resultMsg);
            userInfo.put("cp_uid",jsonObj.getJSONObject("d").getString("uid"));
            userInfo.put("cp_token",jsonObj.getJSONObject("d").getString("token"));
            loginInfo.setChannel(SdkProxyUtils.sub_channel);
            loginInfo.setReal_name_stat(jsonObj.getJSONObject("d").getInt("authStat"));//是否已认证
            loginInfo.setSource_id(SdkConf.getInstance().getSourceId());
            loginInfo.setUser_info(userInfo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        loginInfo.setCp_info("");

        loginInfo.setCustom(loginCustom);

        LoginCheck loginCheck = new LoginCheck(loginInfo, new LoginCheckCallback() {
            @Override
            public void onLoginSuccess(LWSdkLoginResult sdkLoginResult) {
                callback.login(LWSdkCode.SUCCESS_CODE,sdkLoginResult);
            }
            @Override
            public void onLoginFailed(String error) {
                callback.login(LWSdkCode.FAIL_CODE,error);
            }
        });

        // Starts the verification; one of the two LoginCheck callbacks above then reports the
        // final login result.
        loginCheck.startCheck();

    }

    @Override
    public void pay(final Activity mContext, final LWSdkPayInfo lwSdkPayInfo) {

        // The order is created for ReportEvent.open_id, the player id held in ReportEvent.
        CreateOrder createOrder = new CreateOrder(lwSdkPayInfo, ReportEvent.open_id);
        createOrder.createOrder(mContext, new CreateOrderCallback() {
            @Override
            public void onCreateOrderSuccess(LWSdkOrderInfo lwSdkOrderInfo) {
                // Recorded before doPay so the success handler can turn the channel's order number
                // back into the game's.
                orderMap.put(lwSdkOrderInfo.getQueryId(),lwSdkPayInfo.getCpOrderSn());
                PayInfo payInfo = new PayInfo();
                payInfo.setPropDesc(lwSdkPayInfo.getPropName());
                payInfo.setPropId(lwSdkPayInfo.getPropId());
                // The channel receives the server queryId as cpOrderSn, not the game's own order
                // number.
                payInfo.setCpOrderSn(lwSdkOrderInfo.getQueryId());
                payInfo.setAmount(lwSdkPayInfo.getAmount());
                payInfo.setPropName(lwSdkPayInfo.getPropName());
                // Payment notifications for this order go to the server_host notify endpoint.
                payInfo.setNotifyUrl(LWSdkUtils.server_host + "/v1/Notify/index");
                payInfo.setAttach(lwSdkPayInfo.getAttach());
                payInfo.setRoleId(lwSdkPayInfo.getRoleId());
                payInfo.setRoleName(lwSdkPayInfo.getRoleName());
                payInfo.setRoleLevel(lwSdkPayInfo.getRoleLevel());
                payInfo.setServerId(lwSdkPayInfo.getServerId());
                payInfo.setServerName(lwSdkPayInfo.getServerName());

                GameBaseSDK.getInstance().doPay(mContext, payInfo, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        try {
                            // 将渠道订单号换回游戏方订单号
                            JSONObject resultJson = new JSONObject(resultMsg);
                            // Example: game order "G1" created as queryId "Q9". The channel
                            // returns {"order":{"cpOrderSn":"Q9"}}. The lookup gives "G1", and the
                            // game receives cpOrderSn "G1". If "Q9" is not in the map, get returns
                            // null and org.json's put with null removes the cpOrderSn key.
                            String queryId =  resultJson.getJSONObject("order").getString("cpOrderSn");
                            String cpOrderSn = orderMap.get(queryId);
                            resultJson.getJSONObject("order").put("cpOrderSn",cpOrderSn);

                            String newResultMsg = resultJson.toString();

                            callback.pay(LWSdkCode.SUCCESS_CODE,newResultMsg);

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        // The failure text runs code and message together with no separator, for
                        // example "resultCode:3resultMsg:x".
                        callback.pay(LWSdkCode.FAIL_CODE,"resultCode:"+resultCode+"resultMsg:"+resultMsg);
                    }
                });

            }

            @Override
            public void onCreateOrderFailed(String errMsg) {
                callback.pay(LWSdkCode.FAIL_CODE,errMsg);
            }
        });

    }


    @Override
    public void submitRoleData(final Activity mContext, LWSdkRoleInfo roleInfo) {
        // A null roleInfo returns without any callback.submitRoleInfo call.
        if(roleInfo == null){
            return;
        }
        String type = roleInfo.getSubmitType();

        // Kept in ReportEvent so later reporting can use the current role.
        ReportEvent.role_id = roleInfo.getRoleId();
        LWLog.logInfo("start submitRoleInfo");
        SdkRoleInfo sdkRoleInfo = new SdkRoleInfo();

        sdkRoleInfo.setRole_id(roleInfo.getRoleId());
        sdkRoleInfo.setRole_name(roleInfo.getRoleName());
        sdkRoleInfo.setServer_id(roleInfo.getServerId());
        sdkRoleInfo.setServer_name(roleInfo.getServerName());
        // roleLevel must be a decimal integer string; anything else throws NumberFormatException
        // before the channel is called.
        sdkRoleInfo.setRole_level(Integer.parseInt(roleInfo.getRoleLevel()));
        sdkRoleInfo.setPower(roleInfo.getPower());
        sdkRoleInfo.setVipLevel(roleInfo.getVipLevel());
        sdkRoleInfo.setGender(roleInfo.getGender());
        sdkRoleInfo.setServer_zone_id(roleInfo.getZoneId());
        sdkRoleInfo.setServer_zone_name(roleInfo.getZoneName());

        // Maps framework submit types to channel names. Any other type leaves submitType unset and
        // is still submitted.
        if(type.equals("Type_CreateRole")){
            sdkRoleInfo.setSubmitType("CreateRole");
        }else if(type.equals("Type_EnterGame")){
            sdkRoleInfo.setSubmitType("RoleLoginLog");
        }else if(type.equals("Type_RoleUpgrade")){
            sdkRoleInfo.setSubmitType("RoleLevelUp");
        }
        GameBaseSDK.getInstance().submitRoleData(mContext, sdkRoleInfo);

        // Success is reported as soon as the data is handed to the channel; no channel result is
        // awaited.
        callback.submitRoleInfo(LWSdkCode.SUCCESS_CODE,"成功");
    }

    @Override
    public boolean hasLogout() {
        // Returns true to tell callers that this channel supplies its own logout.
        return true;
    }

    @Override
    public void logout(final Activity mContext) {
        // No callback here: the result comes through the logout listener registered in onCreate.
        GameBaseSDK.getInstance().doLogout(mContext);
    }


    @Override
    public boolean hasExitDialog() {
        return true;
    }

    @Override
    public void showExitDialog(final Activity mContext) {
        // The channel's exit result, success or failure, goes to callback.exitGame with the
        // channel's message.
        GameBaseSDK.getInstance().onExit(mContext, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                callback.exitGame(LWSdkCode.SUCCESS_CODE,s);
            }

            @Override
            public void onFailure(String s, int i) {
                callback.exitGame(LWSdkCode.FAIL_CODE,s);
            }
        });
    }

    @Override
    public boolean hasCheckChat() {
        return true;
    }

    @Override
    public void checkChat(Activity mContext, String content) {
        LWLog.logInfo("游戏传入："+content);

        // The channel's filter result is passed through unchanged; failures are reported as
        // "code:<n>,msg:<text>".
        GameBaseSDK.getInstance().wordFilter(content, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                callback.checkChat(LWSdkCode.SUCCESS_CODE,resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                callback.checkChat(LWSdkCode.FAIL_CODE,"code:"+resultCode+",msg:"+resultMsg);
            }
        });
    }

    @Override
    public boolean hasCheckIdAuth() {
        return true;
    }

    @Override
    public void checkIdAuth(final Activity mContext) {
        // Identity-check results are forwarded to callback.checkIdAuth, using the same
        // code-and-message format on failure as checkChat.
        GameBaseSDK.getInstance().doCheckIdAuth(mContext, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                callback.checkIdAuth(LWSdkCode.SUCCESS_CODE,resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                callback.checkIdAuth(LWSdkCode.FAIL_CODE,"code:"+resultCode+",msg:"+resultMsg);
            }
        });
    }

    @Override
    public void initAd(final Activity mContext) {
        // Ad init reports no result; loadAd and showAd report through their own callbacks.
        GameBaseSDK.getInstance().adInit(mContext);
    }

    @Override
    public void loadAd(final Activity mContext) {
        GameBaseSDK.getInstance().adLoad(mContext, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                callback.loadAd(LWSdkCode.SUCCESS_CODE,resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                callback.loadAd(LWSdkCode.FAIL_CODE,"code:"+resultCode+",msg:"+resultMsg);
            }
        });
    }

    @Override
    public void showAd(final Activity mContext,String type) {
        // After every show attempt, whether it succeeds or fails, the next ad load is run on the
        // UI thread so an ad is ready for the next show. Its outcome arrives separately through
        // callback.loadAd.
        GameBaseSDK.getInstance().adShow(mContext, type, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                // runOnUiThread runs the load at once when already on the UI thread, so the load
                // can start before callback.showAd below.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(mContext);
                    }
                });
                callback.showAd(LWSdkCode.SUCCESS_CODE,resultMsg);
            }
            @Override
            public void onFailure(String resultMsg, int resultCode) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(mContext);
                    }
                });
                callback.showAd(LWSdkCode.FAIL_CODE,"code:"+resultCode+",msg:"+resultMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded unchanged, since the channel's own activities may return
        // through the game activity.
        GameBaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the channel with the activity that received them.
        GameBaseSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean hasShare() {
        return true;
    }

    @Override
    public void share(Activity mContext, Map<String, Object> map) {//其他接口
        // The map is passed to the channel as given. Results use expansionInterface codes 10 and
        // -10, the sign telling success from failure.
        GameBaseSDK.getInstance().share(mContext, map, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {//返回分享成功资讯
                callback.expansionInterface(10,resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) { //返回分享失败资讯
                callback.expansionInterface(-10,resultMsg);
            }
        });
    }

}
