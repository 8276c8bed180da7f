/*
 * Holds the SDK's game credentials, channel, debug level and server endpoints in one lazily
 * created shared object. init must run before the URL getters: it reads two values from XML
 * resources, stores the game code and key, derives the CDN host, switches to the test host when
 * asked, and only then builds the login, pay and auth URLs from the resulting host.
 */
package com.cyvano.sdk.bean;

import android.app.Activity;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.XmlUtil;

import java.util.Objects;

public class SdkConf {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile SdkConf mInstance;
    private String gameCode;// 游戏code
    private String apiSecret;// 游戏key
    private final int onlineCntGaps = 180; // 默认的在线计时上报时间间隔 180s
    private int logStat = 1; // 调试开关
    private String pfChannel = "talrolia";// 渠道号
    private String sourceId = "0";
    private String hostName = "https://graph.gamesdk.example";
    private String cdn_hostName;
    private String loginUrl;
    private String payUrl;
    private String authUrl;
    private String errView;
    private String buglyId = "YOUR_BUGLY_APP_ID";

    public static SdkConf getInstance() {
        if(mInstance == null) {
            synchronized (SdkConf.class) {
                if(mInstance == null) {
                    mInstance = new SdkConf();
                }
            }
        }
        return mInstance;
    }

    /**
     * isTest must be non-null, and only "1" selects the test host. A disabledreg of "close" sets a
     * process-wide flag in SdkProxyUtils.
     */
    public void init(Activity context, String game_code, String game_key, String isTest, String disabledreg) {
        // 调试开关与渠道号从xml里面取值
        String log_stat = XmlUtil.getStringValue(context, "lw_debug");
        String pf_channel = XmlUtil.getStringValue(context, "lw_pt_channel");

        if (disabledreg != null && disabledreg.equals("close")) {
            SdkProxyUtils.isCloseRegister = true;
        }

        gameCode = game_code;
        apiSecret = game_key;
        if (log_stat != null) {
            // A non-numeric lw_debug value throws NumberFormatException here, so the URLs are
            // never built.
            logStat = Integer.parseInt(log_stat);
        }
        if (pf_channel != null) {
            pfChannel = pf_channel;
        }

        // Derived before the test switch, so on a first call the CDN host comes from the
        // production host, with every "graph" in it turned into "static-cdn".
        cdn_hostName = hostName.replace("graph","static-cdn");
        if (isTest.equals("1")) {
            // hostName is rewritten in place, so getApiHost also returns the test host afterwards,
            // and a second call with isTest "1" inserts "-test" again.
            hostName = hostName.replace("graph","graph-test");
        }

        // Must follow the host switch so the URLs use the chosen host. Each URL is the host, then
        // a path, then "?game=" and the game code.
        setLoginUrl();
        setPayUrl();
        setAuthUrl();
    }

    private void setLoginUrl() {
        loginUrl = hostName + "/v1/AppSdk/login?game=" + gameCode;
    }

    private void setPayUrl() {
        payUrl = hostName + "/v1/AppSdk/payTable?game=" + gameCode;
    }

    private void setAuthUrl() {
        authUrl = hostName + "/v1/AppSdk/nameAuth?game=" + gameCode;
    }

    private void setErrorView() {
        errView =  hostName + "/v1/TapTapH5/errIndex?game=" + gameCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getLoginUrl(){
        return loginUrl;
    }

    public String getPayUrl(){
        return payUrl;
    }

    public String getAuthUrl(){
        return authUrl;
    }

    public String getApiHost() { return hostName; }

    public String getPfChannel() { return pfChannel; }

    public String getCdnHost() { return cdn_hostName; }

    public int getOnlineCntGap() {
        return onlineCntGaps;
    }

    public int debugStat() { return logStat; }

    public String getErrView() { return errView; }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getBuglyId() {
        return buglyId;
    }

    public void setBuglyId(String buglyId) {
        this.buglyId = buglyId;
    }
}
