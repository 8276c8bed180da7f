/*
 * Builds a signed prepay request from a pay info object and the login identity held in
 * ReportEvent's static fields, posts it asynchronously, and turns a successful reply into an order
 * info for the caller's callback. getCreateOrderParams runs first on the calling thread. The
 * listener then reads the reply and copies the pay fields plus the server's order number into the
 * result. The uid, gameUid and token values come from ReportEvent.open_id and sdk_token, so they
 * hold whatever LoginCheck last stored there, or their initial empty strings if no login has
 * succeeded.
 */
package com.talrolia.framework.inner;

import android.app.Activity;
import android.os.Build;

import com.talrolia.framework.LWSdk;
import com.talrolia.framework.bean.LWSdkOrderInfo;
import com.talrolia.framework.bean.LWSdkPayInfo;
import com.talrolia.framework.utils.LWLog;
import com.talrolia.framework.utils.LWSdkConfig;
import com.talrolia.framework.utils.LWSdkEncryptUtil;
import com.talrolia.framework.utils.LWSdkUtils;
import com.talrolia.framework.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrder {

    /**
     * Read twice: once when the request body is built and again inside the reply listener, so the
     * order info reflects this object's values at the moment the reply arrives.
     */
    private LWSdkPayInfo lwSdkPayInfo;
    private String createOrderUrl;

    public CreateOrder(LWSdkPayInfo lwSdkPayInfo,String sdkUserId) {
        // The URL is fixed from server_host at construction, so a later change to server_host does
        // not reach an existing instance.
        this.createOrderUrl = LWSdkUtils.server_host + "/v1/Order/prePay";
        this.lwSdkPayInfo = lwSdkPayInfo;
    }

    /**
     * The callback runs from NetworkUtils' async listener, not on the calling thread's stack. A
     * non-1 code, a reply that cannot be read and a transport error all go to onCreateOrderFailed,
     * with the raw response or error text.
     */
    public void createOrder(Activity context, CreateOrderCallback lwSdkInnerCallback){
        // The body is built, and its sign computed, on the caller's thread before the post is
        // queued.
        String requestString = getCreateOrderParams();
        NetworkUtils.httpPostJsonRequestAsync(createOrderUrl, requestString, new NetworkUtils.HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LWLog.logInfo("CreateOrder:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if(code == 1){
                        // Copying "d" through toString gives an independent JSONObject; a missing
                        // or non-object "d" throws JSONException, which reports the order failed.
                        JSONObject data = new JSONObject(jsonObject.getJSONObject("d").toString());
                        LWSdkOrderInfo orderInfo = new LWSdkOrderInfo();
                        // The order fields are copied from the pay info rather than the reply;
                        // only the query id below comes from the server.
                        orderInfo.setCpOrderSn(lwSdkPayInfo.getCpOrderSn());
                        orderInfo.setAmount(lwSdkPayInfo.getAmount());
                        orderInfo.setPropName(lwSdkPayInfo.getPropName());
                        orderInfo.setServerId(lwSdkPayInfo.getServerId());
                        orderInfo.setServerName(lwSdkPayInfo.getServerName());
                        orderInfo.setRoleId(lwSdkPayInfo.getRoleId());
                        orderInfo.setRoleName(lwSdkPayInfo.getRoleName());
                        orderInfo.setRoleLevel(lwSdkPayInfo.getRoleLevel());
                        orderInfo.setZoneId(lwSdkPayInfo.getZoneId());
                        orderInfo.setZoneName(lwSdkPayInfo.getZoneName());
                        orderInfo.setAttach(lwSdkPayInfo.getAttach());
                        // A reply whose d has no orderSn throws JSONException here, before
                        // onCreateOrderSuccess runs, so the caller gets only onCreateOrderFailed.
                        orderInfo.setQueryId(data.getString("orderSn"));

                        lwSdkInnerCallback.onCreateOrderSuccess(orderInfo);
                    }else {
                        lwSdkInnerCallback.onCreateOrderFailed(response);
                    }
                }catch (JSONException e){
                    lwSdkInnerCallback.onCreateOrderFailed(response);
                }
            }

            @Override
            public void onError(String e) {
                LWLog.logError("CreateOrder e:"+e);
                lwSdkInnerCallback.onCreateOrderFailed(e);
            }
        });
    }


    /**
     * The sign is computed over every field before "sign" itself is added, so any field added
     * after the sign is computed would be sent unsigned.
     */
    private String getCreateOrderParams() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("game", LWSdkConfig.getConfigByKey("game"));
        // uid and gameUid carry the same open id, and game and cpGame the same configured game, so
        // each identity is sent under two keys.
        parameters.put("uid", ReportEvent.open_id);
        parameters.put("cpGame", LWSdkConfig.getConfigByKey("game"));
        parameters.put("gameUid", ReportEvent.open_id);

        parameters.put("cpOrderSn", lwSdkPayInfo.getCpOrderSn());
        parameters.put("sdk_version", LWSdkConfig.getConfigByKey("sdk_version"));
        parameters.put("game_version", LWSdk.getInstance().gameVersion);
        parameters.put("platform", "android");
        parameters.put("amount", lwSdkPayInfo.getAmount());
        parameters.put("propName", lwSdkPayInfo.getPropName());
        parameters.put("propId", lwSdkPayInfo.getPropId());
        parameters.put("serverId", lwSdkPayInfo.getServerId());
        parameters.put("serverName", lwSdkPayInfo.getServerName());
        parameters.put("roleId", lwSdkPayInfo.getRoleId());
        parameters.put("roleName", lwSdkPayInfo.getRoleName());
        parameters.put("zoneId", lwSdkPayInfo.getZoneId());
        parameters.put("zoneName", lwSdkPayInfo.getZoneName());
        parameters.put("brand", Build.BRAND);
        parameters.put("model",Build.MODEL);
        // Gives, for instance, "Android 13" when the OS release string is "13".
        parameters.put("system","Android "+ Build.VERSION.RELEASE);

        // The session token stored by the last successful login check; it keeps its initial empty
        // value until then.
        parameters.put("token", ReportEvent.sdk_token);
        parameters.put("attach", lwSdkPayInfo.getAttach());

        String sign = LWSdkEncryptUtil.getLumenSign(parameters, LWSdkConfig.getConfigByKey("api_secret"));
        parameters.put("sign", sign);
        JSONObject json = new JSONObject(parameters);
        return json.toString();
    }


}
