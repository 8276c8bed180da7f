/*
 * Forwards SDK lifecycle events to the AppLog game reporting helper and to the SDK's own report
 * utility: app start, channel init, register, login, cart, role changes and payments.
 * applicationInit runs from the Application and loads the config that channelInit later reads.
 * channelInit sets up AppLog, which the reporting methods then use. Several methods read shared
 * state in SdkProxyUtils, such as the login type and the last login result.
 */
package com.cyvano.sdk.channel;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.cyvano.sdk.lianyun.share.WxShareUtils;
import com.cyvano.sdk.model.SdkInternal;

import org.json.JSONObject;

public class ChannelEvent {
    private static ChannelEvent instance;
    public final String SUB_PAY_RATIO = "100";

    public static ChannelEvent getInstance() {
        if (instance == null) {
            synchronized (ChannelEvent.class) {
                if (instance == null) {
                    instance = new ChannelEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the pool config first so that getConfigByKey can answer. An empty wx_appid leaves
     * SdkProxyUtils.wx_appid as it was.
     */
    public void applicationInit(Context context) {
        LYSdkConfig.readPoolSdkConfigData(context);
        // 从配置中读取微信appId
        if (!LYSdkConfig.getConfigByKey("wx_appid").isEmpty()) {
            SdkProxyUtils.wx_appid = LYSdkConfig.getConfigByKey("wx_appid");
        }
    }

    /**
     * Reads tt_ad_appid from the CP config and uses SdkProxyUtils.sub_channel, so both must be
     * ready before this call.
     */
    public void channelInit(Activity context) {
        WxShareUtils.getInstance().initWxShare(context);
        SdkProxyChannel.getInstance().channelInit();
        // 字节跳动广告 AppLog 基本配置
        InitConfig config = new InitConfig(LYSdkConfig.getCpConfigByKey("tt_ad_appid"), SdkProxyUtils.sub_channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);// 不采集imei信息
        config.setMacEnable(false);// 不采集mac信息

        config.setAutoTrackEnabled(true);// 启用全埋点事件自动采集
        config.setLogEnable(false);
        config.setEnablePlay(true);
        config.setAndroidIdEnabled(true);// 采集android ID
        config.setIccIdEnabled(false);// 不采集ICC ID
        config.setSerialNumberEnable(false);// 不采集序列号
        config.setGaidEnabled(false);// 不采集GAID
        config.setOperatorInfoEnabled(false);// 不采集运营商信息
        config.setOaidEnabled(true);// 采集OAID
        AppLog.setEncryptAndCompress(false);//关闭加密压缩逻辑
        // The conversion helper is given the AppLog instance before AppLog.init runs with the
        // config built above.
        BDConvert.getInstance().init(context, AppLog.getInstance());

        AppLog.init(context, config, context);
    }

    /**
     * Sends a register event to AppLog with the current login type, and a REGISTER event through
     * SdkReportUtils.
     */
    public void register(String uid) {
        GameReportHelper.onEventRegister(SdkProxyUtils.loginType, true);
        SdkReportUtils.getInstance().reportEvent("SdkDnReport", "REGISTER", null);
    }

    /**
     * The AppLog user id comes from the stored login result in SdkProxyUtils, so that result must
     * be set before this runs.
     */
    public void login(String uid) {
        AppLog.setUserUniqueID(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
        // 设置成功 1 ，false为失败 0
        GameReportHelper.onEventLogin(SdkProxyUtils.loginType, true);
    }

    public void addToCart(PayInfo payInfo) {
        GameReportHelper.onEventAddCart(payInfo.getPropDesc(), payInfo.getPropName(), payInfo.getPropId(), 1,true);
    }

    /**
     * Only three submit types do work here, and any other type does nothing. RoleLoginLog starts
     * order reporting with the Activity held by SdkProxyChannel.
     */
    public void submitRoleData(SdkRoleInfo roleInfo) {
        String type = roleInfo.getSubmitType();
        // 角色登录时初始化联运订单回传
        if(type.equals("RoleLoginLog")) {
            SdkReportUtils.getInstance().initSubmitOrder(SdkProxyChannel.getInstance().mContext);
        } else if(type.equals("CreateRole")) {// 创建角色
            GameReportHelper.onEventCreateGameRole(roleInfo.getRole_id());
        } else if(type.equals("RoleLevelUp")) {
            GameReportHelper.onEventUpdateLevel(roleInfo.getRole_level());
        }
    }


    public void createOrder(PayInfo payInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productDes", payInfo.getPropDesc());
            jsonObject.put("productName", payInfo.getPropName());
            jsonObject.put("productId", payInfo.getPropId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First the order id is queued for later submission. Then the purchase goes to AppLog with a
     * fixed content type, quantity 1 and currency sign. Last, SdkReportUtils gets the order with
     * the current role id and amount.
     */
    public void paySuccess(String cpOrderId, String productName, String productId, String payType, int amount) {
        // 联运订单数据回传
        SdkReportUtils.getInstance().addSubmitList(cpOrderId);
        // 支付成功礼包购买上报
        GameReportHelper.onEventPurchase("diamond", productName, productId, 1, payType, "¥", true,amount);

        SdkReportUtils.getInstance().reportPayEvent(cpOrderId, SdkInternal.getInstance().doGetRoleInfo().getRole_id(), amount);
    }
}
