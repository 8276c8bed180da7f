/*
 * Sends analytics reports for the SDK to the configured API host: generic events, a
 * once-per-install device activation log with a signed body, and purchase reports. Activation is
 * guarded by an "activeLog" flag in the "lw_sdk" preferences. Order tracking starts in
 * initSubmitOrder, which loads persisted order numbers from "lw_submit_order" into submitList and
 * then asks the server for orders. Orders not yet in the list go to ChannelEvent.paySuccess;
 * listed orders are re-sent through reportPayEvent, and a code 1 reply removes them.
 * initSubmitOrder must run before addSubmitList or delSubmitList, because it sets the shared
 * editor they write through.
 */
package com.cyvano.sdk.lianyun.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.BHttpCallback;
import com.cyvano.sdk.common.EncryptUtil;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.TimeUtil;
import com.cyvano.sdk.model.SdkInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkReportUtils {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static SdkReportUtils mInstance;

    /**
     * Set only by initSubmitOrder; until then both fields are null, so writes through the editor
     * cannot happen before that call.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * In-memory copy of order numbers, persisted under "submitList" as a JSON array string;
     * duplicates are possible because addSubmitList does not check for them.
     */
    private List<String> submitList = new ArrayList<>();

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SdkReportUtils getInstance() {
        if (mInstance == null) {
            synchronized (SdkReportUtils.class) {
                if (mInstance == null) {
                    mInstance = new SdkReportUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds device, channel and user fields to the caller's params (a new object if null), so the
     * caller's JSONObject is changed in place. It then posts them with no callback, and any
     * exception is only logged.
     */
    public void reportEvent(String eventType, String eventId, JSONObject params) {
        HttpUtil requestTool = new HttpUtil();
        try {
            if (params == null) {
                params = new JSONObject();
            }
            String url = SdkConf.getInstance().getApiHost() + "/v1/LogHandle/Common";
            // uid is added only when a user object with a non-null uid exists; otherwise the key
            // is absent.
            if (SdkInternal.getInstance().doGetUserObj() != null && SdkInternal.getInstance().doGetUserObj().getUid() != null) {
                params.put("uid", SdkInternal.getInstance().doGetUserObj().getUid());
            }
            params.put("platform", "android");
            params.put("client_type", "android_apk");
            params.put("device_brand", Build.BRAND);
            params.put("device_model", Build.MODEL);
            params.put("device_system", "Android " + Build.VERSION.RELEASE);
            params.put("scene", 0);
            params.put("oaid", SdkProxyUtils.getOaId());
            params.put("sub_chl", SdkProxyUtils.sub_channel);
            params.put("version", SdkProxyUtils.game_version);
            params.put("click_id", "");
            params.put("event_id", eventId);
            params.put("tmp_uid", SdkProxyUtils.getAndroidId(SdkProxyChannel.getInstance().mContext));
            params.put("package", SdkProxyChannel.getInstance().mContext.getPackageName());
            params.put("sdk_version", SdkProxyUtils.sdk_version);
            JSONObject data = new JSONObject();
            data.put("eventType", eventType);
            // The params travel as a serialized string under "data", not as a nested object, next
            // to "eventType".
            data.put("data", params.toString());
            requestTool.mPost(url, data, null,true);
            LogUtil.i("reportEvent " + eventType);
            LogUtil.i("params:" + data.toString());
        } catch (Exception e) {
            LogUtil.e("doStatisticReport ERR | errMsg:" + e.getMessage());
        }
    }

    //=========================
    // 用户激活
    //=========================
    public void activeLog() {
        LogUtil.e("activeLog 调用");
        // Builds a flat string map and signs it, then posts the map plus "sign" as JSON; responses
        // and failures are only logged.
        try {
            HttpUtil requestTool = new HttpUtil();
            String url = SdkConf.getInstance().getApiHost() + "/v3/LogHandle/activeLog";

            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");// 平台
            params.put("client_type", "android_apk");
            params.put("device_brand", Build.BRAND);// 手机厂商
            params.put("device_model", Build.MODEL);// 手机模型
            params.put("device_system", "Android" + Build.VERSION.RELEASE);// 手机系统版本

            params.put("oaid", SdkProxyUtils.getOaId());
            params.put("sub_chl", SdkProxyUtils.sub_channel);
            params.put("version", SdkProxyUtils.game_version);
            params.put("click_id", ""); // 点击ID
            params.put("tmp_uid", SdkProxyUtils.getAndroidId(SdkProxyChannel.getInstance().mContext));// 临时用户ID
            params.put("package", SdkProxyChannel.getInstance().mContext.getPackageName());// 包名
            params.put("channel", SdkProxyUtils.channel);

            params.put("game", SdkConf.getInstance().getGameCode());
            params.put("source_id", SdkConf.getInstance().getSourceId());
            // Timestamp taken from TimeUtil.unixTime and sent as a string, so it is part of the
            // signed text.
            params.put("ts", String.valueOf(TimeUtil.unixTime()));
            params.put("sdk_version", SdkProxyUtils.sdk_version);
            // Carries the same value as tmp_uid under a second key.
            params.put("androidId", SdkProxyUtils.getAndroidId(SdkProxyChannel.getInstance().mContext));

            // 按 key 排序
            Map<String, String> resultMap = new HashMap<>();
            for (String key : params.keySet()) {
                resultMap.put(key, params.get(key));
            }
            // Keys are collected and sorted in String natural order, so the signed text does not
            // depend on HashMap iteration order.
            Object[] keyArr = resultMap.keySet().toArray();
            List<String> keyList = new ArrayList<>();
            for (Object key : keyArr) {
                keyList.add((String) key);
            }
            Collections.sort(keyList);
            // sign generation
            StringBuilder signFormatStr = new StringBuilder();
            // Builds "key=value&..." in sorted order, skipping null values; for example a=1,
            // b=null, c=2 gives "a=1&c=2".
            for (String key : keyList) {
                String value = params.get(key);
                // The JSON body drops null values, so the sign leaves them out too
                if (value == null) {
                    continue;
                }
                signFormatStr.append(key).append("=").append(value).append("&");
            }
            // Drops the trailing "&"; the length check keeps an empty builder from throwing.
            if (signFormatStr.length() > 0) {
                signFormatStr.deleteCharAt(signFormatStr.length() - 1);
            }
            // The constant is appended directly after the last value with no separator, e.g.
            // "a=1&c=2" followed by the constant, before hashing.
            signFormatStr.append("YOUR_SIGN_SALT");

            String sign = EncryptUtil.md5(signFormatStr.toString());
            LogUtil.i(sign);

            JSONObject jsonBody = new JSONObject();
            // JSONObject.put with a null value removes the key, which matches the null-skipping in
            // the sign loop; "sign" is added afterwards, so it is not part of the signed text.
            for (String key : params.keySet()) {
                jsonBody.put(key, params.get(key));
            }
            jsonBody.put("sign", sign);

            // Asynchronous post; neither callback changes any state.
            requestTool.post(url, jsonBody.toString(), new BHttpCallback() {
                @Override
                public void onFailure(int code, IOException e) {
                    LogUtil.i("request ERR,code:" + code + ",ErrMsg:" + e.getMessage());
                }

                @Override
                public void onResponse(String content) {
                    LogUtil.i(url);
                    LogUtil.i("request: " + jsonBody.toString() + "\nresponse: " + content);
                }
            }, null);
        } catch (Exception e) {
            LogUtil.e("activeLog ERR | errMsg:" + e.getMessage());
        }
    }

    /**
     * Sends the activation log only if the "activeLog" flag in "lw_sdk" is false. The flag is
     * written as soon as activeLog has queued its request, whatever the server later replies.
     */
    public void activeLogUtils(Activity context) {
        LogUtil.i("activeLogUtils");
        SharedPreferences sharedPreferences = context.getSharedPreferences("lw_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean activeLog = sharedPreferences.getBoolean("activeLog", false);
        if (!activeLog) {// 设备没有用户激活
            // When OAID is null or empty, the send is postponed by 2000 ms on the main looper;
            // otherwise it runs at once on the UI thread.
            if (SdkProxyUtils.getOaId() == null || SdkProxyUtils.getOaId().isEmpty()) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> context.runOnUiThread(() -> {
                    activeLog();
                    editor.putBoolean("activeLog", true);
                    editor.commit();
                }), 2000);
            } else {
                context.runOnUiThread(() -> {
                    activeLog();
                    editor.putBoolean("activeLog", true);
                    editor.commit();
                });
            }
        }
    }

    //=========================
    // 连游游戏上报
    //=========================
    public void initSubmitOrder(Activity context) {
        // Stores the preferences and editor in the fields that addSubmitList and delSubmitList
        // later use.
        sharedPreferences = context.getSharedPreferences("lw_submit_order", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        String submitListStr = sharedPreferences.getString("submitList", "");
        try {
            // A missing or empty stored string, or one that fails to parse as a JSON array, leaves
            // an empty list.
            if (TextUtils.isEmpty(submitListStr)) {
                submitList = new ArrayList<>();
            } else {
                JSONArray jsonArray = new JSONArray(submitListStr);
                submitList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    submitList.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
            submitList = new ArrayList<>();
        }
        LogUtil.i("initSubmitOrder:" + submitList.toString());

        String url = SdkConf.getInstance().getApiHost() + "/v1/DnReport/appReportInit";
        try {
            JSONObject jsonObject = new JSONObject();
            // Reads the uid from the login result, so this needs a finished login; otherwise the
            // exception is caught below and no request is sent.
            jsonObject.put("uid", SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
            jsonObject.put("ratio", "100");
            HttpUtil requestTool = new HttpUtil();
            requestTool.mPost(url, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject rj = new JSONObject(resultMsg);
                        // Only code 1 leads to processing the "d" object; other codes, parse
                        // errors and failures are ignored.
                        if (rj.getInt("code") == 1) {
                            startChannelSDKSubmitPay(rj.getJSONObject("d"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks d.data when d.count is above zero. For example, with submitList ["A"] and orders A and
     * B, B goes to paySuccess and A is re-sent through reportPayEvent. An exception on one entry
     * stops all remaining entries.
     */
    private void startChannelSDKSubmitPay(JSONObject jsonObject) {
        try {
            int count = jsonObject.getInt("count");
            if (count > 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // Each entry must have cp_order_no, amount and an orderInfo object with
                    // order_title and payment_type, or getString/getInt throws.
                    String cp_order_no = data.getJSONObject(i).getString("cp_order_no");                // cp订单号
                    String product_name = data.getJSONObject(i).getJSONObject("orderInfo").getString("order_title");                // 商品名称
                    String payment_type = data.getJSONObject(i).getJSONObject("orderInfo").getString("payment_type");               // 支付渠道
                    int amount = data.getJSONObject(i).getInt("amount");

                    if (!submitList.contains(cp_order_no)) {
                        LogUtil.i("未提交 cp_order_no:" + cp_order_no + ",product_name:" + product_name + ",payment_type:" + payment_type + ",amount:" + amount);
                        ChannelEvent.getInstance().paySuccess(
                                cp_order_no
                                , product_name
                                , "1001"
                                , payment_type
                                , amount
                        );
                    } else {
                        LogUtil.i("已提交 orderId:" + cp_order_no);
                        // The role id comes from the current role info held by SdkInternal.
                        reportPayEvent(cp_order_no, SdkInternal.getInstance().doGetRoleInfo().getRole_id(), amount);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without checking for duplicates and rewrites the whole stored array; commit writes
     * synchronously.
     */
    public void addSubmitList(String orderId) {
        submitList.add(orderId);

        JSONArray jsonArray = new JSONArray();
        for (String item : submitList) {
            jsonArray.put(item);
        }
        editor.putString("submitList", jsonArray.toString());
        editor.commit();
    }

    public void delSubmitList(String orderId) {
        // List.remove(Object) removes only the first match, so a duplicate added twice leaves one
        // copy stored.
        submitList.remove(orderId);

        JSONArray jsonArray = new JSONArray();
        for (String item : submitList) {
            jsonArray.put(item);
        }
        editor.putString("submitList", jsonArray.toString());
        editor.commit();
    }

    /**
     * Reports a purchase through the same endpoint and field set as reportEvent, with event_id
     * "PURCHASE", eventType "SdkDnReport" and the order's role, amount and order number added.
     */
    public void reportPayEvent(String cpOrderId, String role_id, int amount) {
        HttpUtil requestTool = new HttpUtil();
        try {
            JSONObject params = new JSONObject();
            String url = SdkConf.getInstance().getApiHost() + "/v1/LogHandle/Common";
            if (SdkInternal.getInstance().doGetUserObj() != null && SdkInternal.getInstance().doGetUserObj().getUid() != null) {
                params.put("uid", SdkInternal.getInstance().doGetUserObj().getUid());
            }
            params.put("roleId", role_id);
            params.put("value", amount);
            params.put("outTradeNo", cpOrderId);
            params.put("platform", "android");
            params.put("client_type", "android_apk");
            params.put("device_brand", Build.BRAND);
            params.put("device_model", Build.MODEL);
            params.put("device_system", "Android " + Build.VERSION.RELEASE);
            params.put("scene", 0);
            params.put("oaid", SdkProxyUtils.getOaId());
            params.put("sub_chl", SdkProxyUtils.sub_channel);
            params.put("version", SdkProxyUtils.game_version);
            params.put("click_id", "");
            params.put("event_id", "PURCHASE");
            params.put("tmp_uid", SdkProxyUtils.getAndroidId(SdkProxyChannel.getInstance().mContext));
            params.put("package", SdkProxyChannel.getInstance().mContext.getPackageName());
            params.put("sdk_version", SdkProxyUtils.sdk_version);
            JSONObject data = new JSONObject();
            data.put("eventType", "SdkDnReport");
            data.put("data", params.toString());
            requestTool.mPost(url, data, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject rj = new JSONObject(resultMsg);
                        if (rj.getInt("code") == 1) {
                            // The order leaves the persisted list only on code 1. Otherwise it
                            // stays listed and is re-sent the next time initSubmitOrder processes
                            // it.
                            delSubmitList(cpOrderId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.e("resultCode:" + resultCode + " onFailure:" + resultMsg);
                }
            },true);
            LogUtil.i("reportEvent SdkDnReport");
            LogUtil.i("params:" + data.toString());
        } catch (Exception e) {
            LogUtil.e("doStatisticReport ERR | errMsg:" + e.getMessage());
        }
    }

}
