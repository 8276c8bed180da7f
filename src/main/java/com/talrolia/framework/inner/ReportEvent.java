/*
 * Holds the login identity shared across the SDK and sends analytics events to the server's common
 * log endpoint. LoginCheck writes open_id and sdk_token, and CreateOrder and this class read them.
 * reportEvent builds a signed body on the caller's thread and posts it asynchronously, only
 * logging the reply or error. Event names map to server event types, and every event except
 * Type_Login also carries the role fields from the given role info.
 */
package com.talrolia.framework.inner;

import android.os.Build;

import com.talrolia.framework.LWSdk;
import com.talrolia.framework.bean.LWSdkRoleInfo;
import com.talrolia.framework.utils.LWLog;
import com.talrolia.framework.utils.LWSdkConfig;
import com.talrolia.framework.utils.LWSdkEncryptUtil;
import com.talrolia.framework.utils.LWSdkUtils;
import com.talrolia.framework.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent {

    /**
     * Starts empty and is overwritten by each successful login check; it is sent as uid in event
     * data and in order requests.
     */
    public static String open_id = "";
    public static String sdk_token = "";
    public static String role_id = "";
    public static int authStat = 0;

    /**
     * Built once when the class initializes, from the value server_host has at that moment.
     */
    private static final String reportUrl = LWSdkUtils.server_host + "/v1/LogHandle/Common";


    public static void openSDK(){

    }
    public static void loadingComplete(){

    }

    public static void reportEvent(String eventName, LWSdkRoleInfo roleInfo){
        String requestString = getReportParams(eventName, roleInfo);
        NetworkUtils.httpPostJsonRequestAsync(reportUrl, requestString, new NetworkUtils.HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LWLog.logInfo("reportEvent : "+eventName+" ,response : "+response);
            }

            @Override
            public void onError(String e) {
                LWLog.logError("reportEvent : "+eventName+" , error : "+e);
            }
        });
    }

    private static String getReportParams(String eventName, LWSdkRoleInfo roleInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("game", LWSdkConfig.getConfigByKey("game"));
        params.put("game_version", LWSdkConfig.getConfigByKey("game_version"));

        // A name outside these four cases adds no eventType, and a null name throws
        // NullPointerException from the string switch.
        switch (eventName){
            case "Type_Login":
                params.put("eventType","Login");
                break;
            case "Type_CreateRole":
                params.put("eventType","CreateRole");
                break;
            case "Type_EnterGame":
                params.put("eventType","RoleLogin");
                break;
            case "Type_RoleUpgrade":
                params.put("eventType","RoleUpgrade");
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene", 0);
            jsonObject.put("uid", open_id);
            jsonObject.put("platform", "android");
            jsonObject.put("clientType", "android_apk");
            jsonObject.put("deviceBrand", Build.BRAND);
            jsonObject.put("deviceModel", Build.MODEL);
            jsonObject.put("deviceSystem", "Android " + Build.VERSION.RELEASE);
            jsonObject.put("networkType", LWSdkUtils.getNetworkType(LWSdk.getInstance().getContext()));
            jsonObject.put("platformVersion", LWSdkConfig.getConfigByKey("game_version"));
            jsonObject.put("sdkVersion", LWSdkConfig.getConfigByKey("sdk_version"));
            // roleInfo must be non-null for every event but Type_Login, since its getters are
            // called here.
            if(!eventName.equals("Type_Login")){
                jsonObject.put("serverId",roleInfo.getServerId());
                jsonObject.put("serverName",roleInfo.getServerName());
                jsonObject.put("roleId",roleInfo.getRoleId());
                jsonObject.put("roleName",roleInfo.getRoleName());
                jsonObject.put("zoneId",roleInfo.getZoneId());
                jsonObject.put("zoneName",roleInfo.getZoneName());
                jsonObject.put("gender",roleInfo.getGender());
                jsonObject.put("roleLevel",roleInfo.getRoleLevel());
                jsonObject.put("vipLevel",roleInfo.getVipLevel());
                jsonObject.put("serverOpenTime",roleInfo.getServerOpenTime());
            }

        }catch (JSONException e){
            // This is thrown on the caller's thread, before any request is queued.
            throw new RuntimeException(e);
        }
        params.put("sdk_version", LWSdkConfig.getConfigByKey("sdk_version"));
        // Replaces the configured game_version put earlier, so the outer game_version is the SDK
        // instance's value while platformVersion in data keeps the configured one.
        params.put("game_version", LWSdk.getInstance().gameVersion);
        // The event data travels as a JSON string inside the outer object, and the sign is
        // computed over that string.
        params.put("data",jsonObject.toString());
        // Seconds since the epoch; for example, 1,234,567 ms becomes 1234. It is added before
        // signing, so the sign covers it.
        params.put("ts",System.currentTimeMillis()/1000);

        String sign = LWSdkEncryptUtil.getLumenSign(params, LWSdkConfig.getConfigByKey("api_secret"));
        params.put("sign", sign);
        JSONObject json = new JSONObject(params);
        return json.toString();
    }


}
