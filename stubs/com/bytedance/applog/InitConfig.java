// Stand-in for ByteDance AppLog's InitConfig (analytics SDK): holds the init settings.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean macEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;
    private boolean androidIdEnabled;
    private boolean iccIdEnabled;
    private boolean serialNumberEnable;
    private boolean gaidEnabled;
    private boolean operatorInfoEnabled;
    private boolean oaidEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean b) {
        this.imeiEnable = b;
    }

    public void setMacEnable(boolean b) {
        this.macEnable = b;
    }

    public void setAutoTrackEnabled(boolean b) {
        this.autoTrackEnabled = b;
    }

    public void setLogEnable(boolean b) {
        this.logEnable = b;
    }

    public void setEnablePlay(boolean b) {
        this.enablePlay = b;
    }

    public void setAndroidIdEnabled(boolean b) {
        this.androidIdEnabled = b;
    }

    public void setIccIdEnabled(boolean b) {
        this.iccIdEnabled = b;
    }

    public void setSerialNumberEnable(boolean b) {
        this.serialNumberEnable = b;
    }

    public void setGaidEnabled(boolean b) {
        this.gaidEnabled = b;
    }

    public void setOperatorInfoEnabled(boolean b) {
        this.operatorInfoEnabled = b;
    }

    public void setOaidEnabled(boolean b) {
        this.oaidEnabled = b;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", uriConfig=" + uriConfig
                + ", imei=" + imeiEnable + ", mac=" + macEnable + ", autoTrack=" + autoTrackEnabled
                + ", log=" + logEnable + ", play=" + enablePlay + ", androidId=" + androidIdEnabled
                + ", iccId=" + iccIdEnabled + ", serialNumber=" + serialNumberEnable + ", gaid=" + gaidEnabled
                + ", operatorInfo=" + operatorInfoEnabled + ", oaid=" + oaidEnabled + "}";
    }
}
