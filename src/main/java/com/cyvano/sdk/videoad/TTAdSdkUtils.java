/*
 * Wraps a rewarded-video ad SDK (TTAdSdk) behind a singleton that the app drives in three steps.
 * initConfig fetches the ad app id and the video slot list from the SDK server and starts the ad
 * SDK. loadAd fetches one ad into mTTRewardVideoAd, and showAd plays it once. While the ad plays,
 * its listener reports show, complete, skip and error events to the server, tagged with mAdId and
 * codeId, and records the reward outcome in canReward and code. On close it hands a JSON result
 * with canReward, code, scene and msg to the callback that showAd stored.
 */
package com.cyvano.sdk.videoad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTAdSdkUtils {
    // 点位id
    private String codeId;  // 激励视频广告位code，类似wx_ad_unit_xxx
    /**
     * While null, each initConfig call fetches it again, and the ad SDK is only initialised once
     * it is known.
     */
    private String csjAdId; // 穿山甲应用id
    /**
     * Sent as ad_id with every event report. getAdConf sets it from the first video entry, and
     * checkAdId replaces it when showAd passes an id found in csjAdConf.
     */
    private String mAdId = ""; // 服务端广告ID，与codeId一一对应，会跟着接口返回更新
    /**
     * Video slot entries from the appAdConf response, searched by checkAdId for their ad_id field.
     */
    private JSONArray csjAdConf; // 缓存下来的激励视频广告位配置

    private static TTAdSdkUtils instance;
    /**
     * The loaded ad waiting to be shown. rewardVideoAdFormat sets it and showAd clears it, so each
     * loaded ad plays at most once.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Used by initTTAdSdk for package info and SDK init, so initConfig must set it before that
     * runs.
     */
    public Activity mContext;

    /**
     * Holds the callback of the latest showAd, which doRewardCallback answers when the ad closes;
     * a second showAd before the close redirects that result.
     */
    private ApiCallback mShowAdCallback;

    //展示广告回调状态
    private static final int VIDEO_PLAY_SUCCESS = 1;
    private static final int VIDEO_PLAY_FAIL = 2;

    //广告加载二次回调
    private boolean mLoadAdAlreadyCall = false;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static TTAdSdkUtils getInstance(){
        if(instance == null){
            synchronized (TTAdSdkUtils.class){
                if(instance == null){
                    instance = new TTAdSdkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Both fetches are asynchronous, so codeId and csjAdId may still be null right after this
     * returns, and a loadAd made then uses whatever codeId holds.
     */
    public void initConfig(Activity context){
        mContext = context;
        if(csjAdId == null) {
            getCsjAdId();
        } else {
            initTTAdSdk();
        }

        if(codeId == null) {
            getAdConf();
        }
    }

    /**
     * 加载广告
     * @param context
     * @param loadAdCallback
     */
    public void loadAd(Activity context, ApiCallback loadAdCallback){
        // Clears the previous play's outcome, so a close without onRewardArrived reports canReward
        // 0 and code 0.
        canReward = 0;
        code = 0;
        mLoadAdAlreadyCall = false;

        //step2:创建TTAdNative对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD) //用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);

        // An ad can arrive twice, through onRewardVideoAdLoad and onRewardVideoCached(ad); both go
        // through rewardVideoAdFormat, which keeps the latest ad but signals success only once.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e("Callback --> onError: " + code + ", " + msg);
                try {
                    // The JSON carries code VIDEO_PLAY_FAIL (2), while the callback's second
                    // argument is the ad SDK's own error code.
                    JSONObject  resultObj = new JSONObject();
                    resultObj.put("msg", "fail: " + msg);
                    resultObj.put("canReward", 0); // 是否可获得奖励
                    resultObj.put("code", VIDEO_PLAY_FAIL); // 激励视频回调状态码，1：可获取奖励，2: 不可获取
                    resultObj.put("scene", "onLoad"); // 回调场景，onLoad, onPlay

                    String resData = resultObj.toString();
                    loadAdCallback.onFailure(resData, code);

                } catch (Exception e) {
                    LogUtil.e("Callback --> onError: " + code + ", " + msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAdFormat(ad, loadAdCallback);
                LogUtil.i("Callback --> onRewardVideoAdLoad");
            }

            // This variant carries no ad, so it stores nothing.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                rewardVideoAdFormat(ad, loadAdCallback);
                LogUtil.i("Callback --> onRewardVideoCached");
            }
        });
    }

    /**
     *
     * 展示广告
     * @param context
     * @param adId : 服务端广告id, 由app端透传
     */
    public void showAd(Activity context, String adId, ApiCallback showAdCallback) {
        // Stored first because the result of a played ad arrives later, in doRewardCallback on
        // close; checkAdId then switches mAdId to adId only when adId is listed.
        mShowAdCallback = showAdCallback;
        // 广告ID是否合法
        checkAdId(adId);

        //step3:展示广告
        if (mTTRewardVideoAd != null) {
            // Playback results arrive on mRewardAdInteractionListener, which was attached when the
            // ad was loaded.
            mTTRewardVideoAd.showRewardVideoAd(context);
            mTTRewardVideoAd = null;   //展示时清空上次的广告实例对象，下次使用必须重新拉取
        } else {
            // 广告缓存失败，本地提示
            Toast.makeText(context, "暂无广告，无法领取", Toast.LENGTH_SHORT).show();
            // With no loaded ad, it fails at once with scene onPlay, and VIDEO_PLAY_FAIL also
            // serves as the error code.
            showAdCallback.onFailure(getAdShowFailResp("暂无广告，无法领取", "onPlay"), VIDEO_PLAY_FAIL);

        }
    }

    // 是否可获得奖励
    private int canReward = 0;
    // 广告回调状态, 1: 发放奖励， 2: 无法发放
    private int code = 0;
    // 广告播放状态回调
    private TTRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            LogUtil.i("Callback --> rewardVideoAd show");
            // 回调SDK服务端，广告曝光
            doAdReport("AD_video_show");
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i("Callback --> rewardVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            // 关闭广告对话框
            // 发放奖励或无法奖励
            doRewardCallback();
            LogUtil.i("Callback --> rewardVideoAd close");
        }

        @Override
        public void onVideoComplete() {
            // 回调SDK服务端，广告播放完成
            doAdReport("AD_video_complete");
        }

        @Override
        public void onVideoError() {
            // Only reported here; mShowAdCallback hears nothing until onAdClose.
            doAdReport("AD_video_fail");
            LogUtil.e("Callback --> rewardVideoAd error");
        }

        // Records nothing; the reward outcome is taken from onRewardArrived.
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // Example: isRewardValid true gives canReward 1 and code 1, so the close calls
            // onSuccess; false gives 0 and 2, and the close calls onFailure with code 2.
            canReward = isRewardValid ? 1 : 0;
			code = isRewardValid ? VIDEO_PLAY_SUCCESS : VIDEO_PLAY_FAIL;
        }

        @Override
        public void onSkippedVideo() {
            // 跳过广告播放
            // 回调SDK服务端，广告被跳过
            doAdReport("AD_video_skip");

            LogUtil.i("Callback --> rewardVideoAd has onSkippedVideo");
        }
    };

    /**
     * 检查是否为有效的adid
     * @param adid
     */
    private boolean checkAdId(String adid) {
        // Linear search in which the first entry whose ad_id equals adid wins. A null adid never
        // matches, and an entry without ad_id throws, which ends the search with false and leaves
        // mAdId unchanged.
        try{
            if(csjAdConf == null) {
                return false;
            }

            for (int i = 0; i < csjAdConf.length(); i++) {
                String value = csjAdConf.getJSONObject(i).getString("ad_id");
                if (value.equals(adid)) {
                    mAdId = adid;
                    return true;
                }
            }
        }catch (Exception e){

        }

        return false;
    }

    /**
     * Returns an empty string only if building the JSON throws.
     */
    private String getAdShowFailResp(String msg, String scene){
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("canReward", 0);
            resultObj.put("code", VIDEO_PLAY_FAIL);
            resultObj.put("scene", scene);
            resultObj.put("msg", msg);

            return resultObj.toString();

        } catch (JSONException e) {
            LogUtil.e("getAdFailResp fail,message:"+ msg+ ", ErrMsg:" + e.getMessage());
        }
        return "";
    }

    /**
     * 上报广告事件到服务端
     * @param eventId
     */
    private void doAdReport (String eventId) {
        // Sent under event type AD_UNIT_REPORT with status 0 and empty extra_data. It reads mAdId
        // at report time, so events after showAd carry the id that checkAdId picked.
        try {
            JSONObject data = new JSONObject();
            data.put("eventId",     eventId);
            data.put("ad_id",       mAdId);
            data.put("wx_ad_unit",  codeId);
            data.put("status",      0);
            data.put("extra_data",  "");

            SdkReportUtils.getInstance().reportEvent("AD_UNIT_REPORT", "", data);

        } catch (JSONException e) {
            LogUtil.e("doAdReport fail, errMsg:" + e.getMessage());
        }
    }

    /**
     * 上报广告回调状态给客户端
     */
    private void doRewardCallback() {
        // canReward 1 goes to onSuccess. Anything else goes to onFailure with code as the error
        // code, which is 0 if onRewardArrived never fired since loadAd. A JSON error is reported
        // as failure with -1.
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("canReward", canReward); // 是否可获得奖励
            resultObj.put("code", code);                // 激励视频回调状态码，1：可获取奖励，2: 不可获取
            resultObj.put("scene", "onPlay");           // 回调场景，onLoad, onPlay
            resultObj.put("msg", "");

            String resData = resultObj.toString();
            if (canReward == 1) {
				mShowAdCallback.onSuccess(resData);
            } else {
                mShowAdCallback.onFailure(resData, code); // 无法获取奖励，播放失败
            }

        } catch (Exception e) {
            mShowAdCallback.onFailure("fail,errMsg:" + e.getMessage(), -1);
        }
    }

    private void rewardVideoAdFormat(TTRewardVideoAd ad, ApiCallback loadAdCallback){
        // Assigned before the null check, so a null ad clears any stored ad and signals nothing; a
        // later cached copy replaces an earlier one.
        this.mTTRewardVideoAd = ad;
        if (mTTRewardVideoAd != null) {
            //step6:在获取到广告后设置播放回调
            this.mTTRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);

            try {
                JSONObject resultObj = new JSONObject();
                resultObj.put("scene", "onLoad");
                // Literal 1 matches VIDEO_PLAY_SUCCESS. Unlike the failure JSON, this one has no
                // canReward field.
                resultObj.put("code", 1);
                resultObj.put("msg", "success");

                String resData = resultObj.toString();
                if(!mLoadAdAlreadyCall){
                    loadAdCallback.onSuccess(resData);

                    // 确保广告加载回调只进行一次
                    mLoadAdAlreadyCall = true;

                }
            } catch (JSONException e) {
                LogUtil.e("广告加载回调执行异常，err: " + e.getMessage());
            }
        }
    }

    /*
     * 初始化头条SDK
     */
    private void initTTAdSdk() {
        // 获取app显示名称
        String appName = "";
        try {
            // If the package lookup fails, init goes ahead with an empty app name.
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(),0);
            appName = mContext.getPackageManager().getApplicationLabel(ai).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // init runs before start, and both need csjAdId, which is why this is only called once the
        // id is known.
        TTAdSdk.init(mContext, new TTAdConfig.Builder().appId(csjAdId)
                .appName(appName)
                .debug(false)
                .useMediation(true)
                .build());

        // The start result is only logged; loadAd does not wait for it.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogUtil.i("initTTAdSdk successfully");
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.e("initTTAdSdk fail,error:" + msg + ",code:" + code);
            }
        });
    }

    /**
     * 获取穿山甲应用id并初始化头条SDK
     */
    private void getCsjAdId(){
        // Posts an empty JSON body. Only a response code of 1 sets csjAdId, to d.csjAppId or an
        // empty string when that key is absent, and then initialises the ad SDK; anything else
        // only logs.
        JSONObject jsonObject = new JSONObject();
        final String url = SdkConf.getInstance().getApiHost() + "/v1/Config/getCsjAdInfo";
        HttpUtil httpUtil = new HttpUtil();

        httpUtil.mPost(url, jsonObject, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject resultData = new JSONObject(resultMsg);
                    if(resultData.getInt("code") == 1){
                        JSONObject respData = resultData.getJSONObject("d");

                        csjAdId = respData.optString("csjAppId");
                        LogUtil.i("csjAdId:" + csjAdId);
                        initTTAdSdk();
                    }
                }catch (Exception e){
                    LogUtil.e("init getAdConf fail,error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.e("init getAdConf fail,resultCode:" + resultCode + ",resultMsg:"+ resultMsg);
            }
        }, true);
    }

    /**
     * 激励视频初始化
     */
    private void getAdConf(){
        // Posts an empty JSON body; only a response code of 1 with an adConf object updates the
        // slot fields.
        JSONObject jsonObject = new JSONObject();
        final String url = SdkConf.getInstance().getApiHost() + "/v1/Config/appAdConf";
        HttpUtil httpUtil = new HttpUtil();

        httpUtil.mPost(url, jsonObject, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject resultData = new JSONObject(resultMsg);
                    if(resultData.getInt("code") == 1){
                        JSONObject respData = resultData.getJSONObject("d");
                        // ad conf 为csj 广告位配置，这里取激励视频配置
                        JSONObject adConf = respData.optJSONObject("adConf");
                        if(adConf != null){
                            // Only the first video entry sets codeId and mAdId. A missing or empty
                            // video array throws, and the error is logged, leaving codeId null; if
                            // only ad_id is missing, codeId is already set but csjAdConf is not.
                            codeId = adConf.optJSONArray("video").getJSONObject(0).getString("wx_ad_unit");
                            mAdId = adConf.optJSONArray("video").getJSONObject(0).getString("ad_id");
                            csjAdConf = adConf.optJSONArray("video");
                        }else{
                            LogUtil.e("doRewordVideoInit | 获取激励视频配置失败,empty adConf, result:" + resultMsg);
                        }
                    }
                }catch (Exception e){
                    LogUtil.e("init getAdConf fail,error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.e("init getAdConf fail,resultCode:" + resultCode + ",resultMsg:"+ resultMsg);
            }
        }, true);
    }

}
