/*
 * Entry point the game calls for login, payment, role reporting, ads and lifecycle events, with
 * every feature call forwarded to one LWSdkProxy taken from LWSdkProxyChannel when the class
 * loads. init has to run first: it reads the packaged config, may switch the server host, records
 * screen orientation, hands the game's callback to the proxy and shows a splash. Only when the
 * splash finishes does the proxy get onCreate and the game get an init success result. Lifecycle,
 * permission and activity-result methods only forward to the proxy, so the proxy sees those events
 * only if the host activity calls them.
 */
package com.talrolia.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.talrolia.LWSdkProxyChannel;
import com.talrolia.framework.bean.LWSdkPayInfo;
import com.talrolia.framework.bean.LWSdkRoleInfo;
import com.talrolia.framework.inner.ReportEvent;
import com.talrolia.framework.utils.LWLog;
import com.talrolia.framework.utils.LWSdkConfig;
import com.talrolia.framework.utils.LWSdkSplash;
import com.talrolia.framework.utils.LWSdkUtils;

import java.util.Map;

/**
 * Talrolia Sdk
 */
public class LWSdk {
    /**
     * Created once during class initialisation and shared by every LWSdk instance; all feature and
     * lifecycle methods below forward to it.
     */
    public static LWSdkProxy lwSdkProxy = LWSdkProxyChannel.getInstance();
    private static LWSdkCallback mLWSdkCallback;
    private static LWSdk instance;
    /**
     * Activity from the most recent init call; getContext returns it, and
     * onRequestPermissionsResult passes it on because that callback carries no activity.
     */
    private static Activity mContext;
    private static Bundle savedInstanceState;
    public static boolean isDebug = false;
    public String gameVersion = "";

    /**
     * @return LWSdk Singleton
     */
    public static LWSdk getInstance() {
        // Double-checked creation: the outer test skips the lock once the singleton exists, and
        // the inner test stops a thread that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (LWSdk.class) {
                if (instance == null) {
                    instance = new LWSdk();
                }
            }
        }
        return instance;
    }

    /**
     * @param context      要传递一个有效的Activity Context
     * @param lwsdkCallback 回调初始化登录支付等一些结果状态
     */
    public void init(Activity context, final LWSdkCallback lwsdkCallback) {
        mContext = context;
        // Config has to be loaded here before any getConfigByKey lookup in this method.
        LWSdkConfig.readPoolSdkConfigData(context);
        String isTest = LWSdkConfig.getConfigByKey("isTest");
        // Only the exact value "1" points LWSdkUtils.server_host at the test server; any other
        // value leaves the host unchanged.
        if (isTest.equals("1")) {
            LWSdkUtils.server_host = "https://test-server.example";
        }
        // Orientation is read once from the activity at init time; a later rotation does not
        // update LWSdkUtils.isLandscape here, since onConfigurationChanged only forwards to the
        // proxy.
        Configuration mConfiguration = context.getResources().getConfiguration();
        //LWSDK判断是横竖屏都放在这里
        LWSdkUtils.isLandscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        LWLog.logInfo("isLandscape:" + LWSdkUtils.isLandscape);
        // The proxy gets the callback before the splash starts, so it already holds it when
        // onCreate runs.
        lwSdkProxy.setCallback(lwsdkCallback);
        mLWSdkCallback = lwsdkCallback;
        // Proxy startup and the init result are deferred into this completion callback rather than
        // run in init itself.
        LWSdkSplash.getInstance().showSplash(context, () -> {
            LWLog.logInfo("splash finish");
            lwSdkProxy.onCreate(context);
            // When LWSdkUtils.hasInit is already true, no init result is sent from here.
            if (!LWSdkUtils.hasInit) {
                lwsdkCallback.init(LWSdkCode.SUCCESS_CODE, LWSdkCode.SUCCESS_MSG);
            }
        });


    }

    public Activity getContext() {
        return mContext;
    }

    /**
     * @param context          要传递一个有效的Activity Context
     * @param savedInstanceState  保存的实例状态
     * @param lwsdkCallback 回调方法的逻辑实现者
     */
    public void init(Activity context, Bundle savedInstanceState, final LWSdkCallback lwsdkCallback) {
        // Stores the bundle before delegating, so this overload behaves like the two-argument init
        // apart from this field.
        LWSdk.savedInstanceState = savedInstanceState;
        init(context, lwsdkCallback);
    }

    /**
     * @param context      要传递一个有效的Activity Context
     * @param custom 自定义参数字段
     */
    public void login(Activity context, String custom) {
        lwSdkProxy.login(context, custom);
    }

    /**
     * @param context      要传递一个有效的Activity Context
     * @param lwSdkPayInfo 支付信息
     */
    public void pay(Activity context, LWSdkPayInfo lwSdkPayInfo) {
        lwSdkProxy.pay(context, lwSdkPayInfo);
    }

    /**
     * @param context      要传递一个有效的Activity Context
     * @param roleInfo 角色信息
     */
    public void submitRoleInfo(Activity context, LWSdkRoleInfo roleInfo) {
        // Role upgrades and the "obdavex" sdk_type skip reporting; the channel submit below still
        // runs in every case.
        if("Type_RoleUpgrade".equals(roleInfo.getSubmitType())
          || LWSdkConfig.getConfigByKey("sdk_type").equals("obdavex")){
        }
        else{
         // The role's submit type doubles as the reported event name.
         ReportEvent.reportEvent(roleInfo.getSubmitType(),roleInfo);
        }
        lwSdkProxy.submitRoleData(context, roleInfo);
    }

    /**
     * @param context 要传递一个有效的Activity Context
     * @return 是否有个人中心
     */
    public boolean hasUserCenter(Activity context) {
        return lwSdkProxy.hasUserCenter(context);
    }

    /**
     * 打开个人中心
     * @param context 要传递一个有效的Activity Context
     */
    public void openUserCenter(Activity context) {
        lwSdkProxy.openUserCenter(context);
    }

    /**
     * @return 是否有退出游戏的弹窗
     */
    public boolean hasExitDialog() {
        return lwSdkProxy.hasExitDialog();
    }

    /**
     * 显示退出Dialog
     * @param context 要传递一个有效的Activity Context
     */
    public void showExitDialog(Activity context) {
        lwSdkProxy.showExitDialog(context);
    }

    /**
     * @return 是否有注销功能
     */
    public boolean hasLogout() {
        return lwSdkProxy.hasLogout();
    }

    /**
     * 注销
     * @param context 要传递一个有效的Activity Context
     */
    public void logout(Activity context) {
        lwSdkProxy.logout(context);
    }

    /**
     * @return 是否有内容检测功能
     */
    public boolean hasCheckChat() {
        return lwSdkProxy.hasCheckChat();
    }

    /**
     * 进行内容检测
     * @param context 要传递一个有效的Activity Context
     * @param params  文本检测参数
     */
    public void checkChat(Activity context, String params) {
        lwSdkProxy.checkChat(context, params);
    }

    /**
     * @return 是否有实名认证功能
     */
    public boolean hasCheckIdAuth() {
        return lwSdkProxy.hasCheckIdAuth();
    }

    /**
     * 实名认证
     * @param context 要传递一个有效的Activity Context
     */
    public void checkIdAuth(Activity context) {
        lwSdkProxy.checkIdAuth(context);
    }

    /**
     * @return 是否有分享功能
     */
    public boolean hasShare() {
        return lwSdkProxy.hasShare();
    }

    /**
     * @param context    要传递一个有效的Activity Context
     * @param shareParam 分享参数
     */
    public void share(Activity context, Map<String, Object> shareParam) {
        lwSdkProxy.share(context, shareParam);
    }

    /**
     * 预加载广告
     * @param context 要传递一个有效的Activity Context
     */
    public void initAd(Activity context) {
        lwSdkProxy.initAd(context);
    }

    /**
     * 加载广告
     * @param context 要传递一个有效的Activity Context
     */
    public void loadAd(Activity context) {
        lwSdkProxy.loadAd(context);
    }

    /**
     * 施放广告
     * @param context 要传递一个有效的Activity Context
     */
    public void showAd(Activity context, String params) {
        lwSdkProxy.showAd(context, params);
    }

    /**
     * 设置游戏版本
     */
    public void setGameVersion(String version) {
        // Held on this instance only; none of the methods here pass it to the proxy.
        this.gameVersion = version;
    }

    /**
     * onStop
     */
    public void onStop(Activity context) {
        lwSdkProxy.onStop(context);
    }

    /**
     * onResume
     */
    public void onResume(Activity context) {
        lwSdkProxy.onResume(context);
    }

    /**
     * onPause
     */
    public void onPause(Activity context) {
        lwSdkProxy.onPause(context);
    }

    /**
     * onStart
     */
    public void onStart(Activity context) {
        lwSdkProxy.onStart(context);
    }

    /**
     * onRestart
     */
    public void onRestart(Activity context) {
        lwSdkProxy.onRestart(context);
    }

    /**
     * onDestroy
     */
    public void onDestroy(Activity context) {
        lwSdkProxy.onDestroy(context);
    }

    /**
     * onNewIntent
     */
    public void onNewIntent(Activity context, Intent intent) {
        lwSdkProxy.onNewIntent(context, intent);
    }

    /**
     * onActivityResult
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        lwSdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration configuration) {
        lwSdkProxy.onConfigurationChanged(configuration);
    }

    /**
     * onSaveInstanceState
     */
    public void onSaveInstanceState(Bundle outState) {
        lwSdkProxy.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        lwSdkProxy.onRestoreInstanceState(savedInstanceState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        lwSdkProxy.onWindowFocusChanged(hasFocus);
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        lwSdkProxy.onWindowAttributesChanged(params);
    }

    /*
     * 6.0及以上版本动态申请权限方法的系统回调方法,这里只做传递，处理逻辑放在framework中
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The activity saved by init is supplied here; before any init call it is null.
        lwSdkProxy.onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);

    }

    /**
     * Each of these three getters reloads the config from the given Context before the lookup, so
     * they do not depend on init having run.
     */
    public String getChannelId(Context context) {
        LWSdkConfig.readPoolSdkConfigData(context);
        return LWSdkConfig.getConfigByKey("channel_id");
    }

    public String getC1(Context context) {
        LWSdkConfig.readPoolSdkConfigData(context);
        return LWSdkConfig.getConfigByKey("c1");
    }

    public String getC2(Context context) {
        LWSdkConfig.readPoolSdkConfigData(context);
        return LWSdkConfig.getConfigByKey("c2");
    }
}
