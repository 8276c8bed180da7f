/*
 * Presents a singleton facade over SdkInternal for game code. Most calls forward straight through,
 * while a few first set shared static fields on SdkProxyUtils (SDK version, sub-channel, game
 * version) or wrap the caller's callback. A successful login is reported as a "Login" event after
 * the caller is told. For rewarded ads, adLoad keeps the last activity and load callback so that
 * mAdShowCallBack, until adShow replaces it, can load again with them on success.
 */
package com.cyvano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.hume.readapk.HumeSDK;
import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.cyvano.sdk.model.SdkInternal;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBaseSDK {

    private static GameBaseSDK   mInstance;
    private static SdkInternal   mSdkInternal;

    /**
     * Lazily creates the instance, checking again inside a lock on the class. mSdkInternal is
     * assigned only here, so every instance method depends on this having run once.
     */
    public static GameBaseSDK getInstance() {
        if (mInstance == null) {
            synchronized (GameBaseSDK.class) {
                if (mInstance == null) {
                    mSdkInternal = SdkInternal.getInstance();
                    mInstance = new GameBaseSDK();
                }
            }
        }
        return mInstance;
    }

    GameBaseSDK() {
    }

    /**
     * sdk_version is copied from LYSdkConfig into SdkProxyUtils before SdkInternal.init runs, so
     * it is already set for anything init does.
     */
    public void init(Activity context, String game,String key, String lw_channel,String env,String isCloseRegister, ApiCallback initCallback) {
        SdkProxyUtils.sdk_version = LYSdkConfig.getConfigByKey("sdk_version");
        mSdkInternal.init(context,game, key, lw_channel,env,isCloseRegister, initCallback);
    }

    /**
     * Prefers the channel HumeSDK reads for the context. subChannelKey is used when that result is
     * null or empty or the lookup throws, e.g. getChannel returning "" leaves sub_channel equal to
     * subChannelKey.
     */
    public void setSubChannel(Context context,String subChannelKey) {
        String subChannel = "";
        try {
            subChannel = HumeSDK.getChannel(context);
            if (subChannel == null || subChannel.isEmpty()) {
                subChannel = subChannelKey;
            }
        } catch (Exception e) {
            subChannel = subChannelKey;
        }
        SdkProxyUtils.sub_channel = subChannel;
    }

    public void setGameVersion(String version) {
        SdkProxyUtils.game_version = version;
    }

    public void doLogin(Activity activity, final ApiCallback callback) {
        // Wraps the callback so a success is forwarded first and then reported as a "Login" event,
        // while failures are forwarded with their code and not reported.
        mSdkInternal.doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                callback.onSuccess(resultMsg);
                SdkReportUtils.getInstance().reportEvent("Login", "", null);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                callback.onFailure(resultMsg, resultCode);
            }
        });
    }
    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        mSdkInternal.doPay(activity, payInfo, callback);
    }
    public String doGetUserInfo() {
        return mSdkInternal.doGetUserInfo();
    }
    public void doLoadComplete(ApiCallback callback) {
        new JSONObject();

    }

    public void submitRoleData(Activity activity, SdkRoleInfo roleInfo) {
        mSdkInternal.submitRoleData(activity, roleInfo);
    }

    public void adInit(Activity activity) {
        mSdkInternal.rewardAdInit(activity);
    }

    public void adLoad(Activity activity, ApiCallback adLoadCallback) {
        mSdkInternal.rewardAdLoad(activity, adLoadCallback);
        // The activity and callback are stored after the load request so mAdShowCallBack can
        // repeat this load with the same arguments.
        loadAdCallback = adLoadCallback;
        mContext = activity;

    }

    private Activity mContext;
    private ApiCallback loadAdCallback;

    /**
     * Default show callback: on success it calls adLoad again with the stored activity and
     * callback, and it ignores failures. adShow overwrites this field with the caller's callback.
     */
    public ApiCallback mAdShowCallBack = new ApiCallback() {
        @Override
        public void onSuccess(String resultMsg) {
            adLoad(mContext, loadAdCallback);
        }

        @Override
        public void onFailure(String resultMsg, int resultCode) {

        }
    };

    public void adShow(Activity ctx, String buttonKey,ApiCallback callback) {
        mSdkInternal.rewardAdShow(ctx, buttonKey, callback);
        mAdShowCallBack = callback;
    }

    public void doCheckIdAuth(Activity activity, ApiCallback callback) {
        try {
            mSdkInternal.doCheckIdAuth(activity, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("doCheckIdAuth fail, err:" + e.getMessage());
            callback.onFailure(e.getMessage(), -1);
        }
    }

    public void wordFilter(String s, ApiCallback callback) {
        mSdkInternal.doWordFilter(s, callback);
    }

    public void setLogoutListener(ApiCallback callback) {
        mSdkInternal.setLogoutListener(callback);
    }
    public void doLogout(Activity ctx) {
        mSdkInternal.doLogOut(ctx);
    }

    public void onExit(Activity ctx, final ApiCallback callback) {
        mSdkInternal.onExit(ctx, callback);
    }

    public void onResume(Activity activity) {
        mSdkInternal.onResume(activity);
    }

    public void onPause(Activity activity) {
        mSdkInternal.onPause(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSdkInternal.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mSdkInternal.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void share(Activity activity, Map<String, Object> parameters, ApiCallback callback) {
        mSdkInternal.share(activity, parameters, callback);
    }

    public void setGetExtInfoListener(ApiCallback callback) {
        mSdkInternal.setGetExtInfoListener(callback);
    }
}
