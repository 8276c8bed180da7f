/*
 * Verifies a login with the server through one of two endpoints and reports the outcome to a
 * LoginCheckCallback. startCheck and startCheckChannel both post the same signed body from
 * getLoginParams. On a code of 1, they build a login result, store the returned uid and token in
 * ReportEvent's static fields, call onLoginSuccess, and then send a Type_Login report that reads
 * the freshly stored uid. The statics are written only after every required reply field has been
 * read, so a failed parse leaves the previous identity in place.
 */
package com.talrolia.framework.inner;

import com.talrolia.framework.LWSdk;
import com.talrolia.framework.bean.LWSdkLoginInfo;
import com.talrolia.framework.bean.LWSdkLoginResult;
import com.talrolia.framework.utils.LWLog;
import com.talrolia.framework.utils.LWSdkConfig;
import com.talrolia.framework.utils.LWSdkEncryptUtil;
import com.talrolia.framework.utils.LWSdkUtils;
import com.talrolia.framework.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheck {

    /**
     * Supplies the request's user_info and cp_info and, for startCheck, the real-name, channel,
     * source and custom values copied into the result.
     */
    private LWSdkLoginInfo loginInfo;
    private LoginCheckCallback callback;
    public LoginCheck(LWSdkLoginInfo loginInfo,LoginCheckCallback callback) {
        this.loginInfo = loginInfo;
        this.callback = callback;
    }


    public void startCheck(){
        String requestString = getLoginParams();
        String loginCheckUrl = LWSdkUtils.server_host+"/v1/GameUser/Auth";
        LWLog.logInfo("loginCheckUrl:"+loginCheckUrl);
        NetworkUtils.httpPostJsonRequestAsync(loginCheckUrl,requestString,new NetworkUtils.HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LWLog.logInfo("response : "+response);
                try {
                    // 解析 JSON 字符串
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when code is missing, so such a reply is
                    // reported as a failure carrying the raw response text.
                    int code = jsonObject.getInt("code");
                    if(code == 1){
                        LWSdkLoginResult loginResult = new LWSdkLoginResult();
                        loginResult.setCode(code);
                        // A missing msg also throws here, so even a code-1 reply needs msg to
                        // count as success.
                        loginResult.setMsg(jsonObject.getString("msg"));
                        // getString on "uid", "gender" and "sdk_token" throws if any is missing,
                        // which reaches onLoginFailed below.
                        JSONObject data = new JSONObject(jsonObject.getJSONObject("d").toString());
                        loginResult.setUid(data.getString("uid"));
                        // When the reply's data has no game, the configured game is used instead.
                        loginResult.setGame(data.optString("game",LWSdkConfig.getConfigByKey("game")));
                        loginResult.setReal_name_stat(loginInfo.getReal_name_stat());
                        loginResult.setChannel(loginInfo.getChannel());
                        loginResult.setSource_id(loginInfo.getSource_id());
                        loginResult.setGender(data.getString("gender"));
                        loginResult.setSdk_token(data.getString("sdk_token"));
                        loginResult.setCustom(loginInfo.getCustom());

                        // Stored before onLoginSuccess so the callback, and any CreateOrder it
                        // starts, already sends this uid and token.
                        ReportEvent.open_id = data.getString("uid");
                        ReportEvent.sdk_token = data.getString("sdk_token");

                        callback.onLoginSuccess(loginResult);

                        // Sent after the callback returns; passing a null role info works because
                        // ReportEvent skips role fields for Type_Login.
                        ReportEvent.reportEvent("Type_Login",null);
                    }else{
                        callback.onLoginFailed(response);
                    }
                }catch (JSONException e){
                    callback.onLoginFailed(response);
                }
            }

            @Override
            public void onError(String e) {
                LWLog.logError("loginCheck error : "+e);
                // Transport errors arrive prefixed with "loginCheck error : ", which distinguishes
                // them from the raw response text passed on reply failures.
                callback.onLoginFailed("loginCheck error : "+e);
            }
        });
    }


    /**
     * Sends the same request body as startCheck to the platform registration endpoint. The token
     * is read from "token" instead of "sdk_token", no gender or channel fields are filled, and the
     * whole raw response is kept on the result.
     */
    public void startCheckChannel(){
        String requestString = getLoginParams();
        String loginCheckUrl = LWSdkUtils.server_host+"/v1/Platform/userReg";
        LWLog.logInfo("loginCheckUrl:"+loginCheckUrl);
        NetworkUtils.httpPostJsonRequestAsync(loginCheckUrl,requestString,new NetworkUtils.HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LWLog.logInfo("response : "+response);
                try {
                    // 解析 JSON 字符串
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if(code == 1){
                        LWSdkLoginResult loginResult = new LWSdkLoginResult();
                        loginResult.setCode(code);
                        loginResult.setMsg(jsonObject.getString("msg"));
                        JSONObject data = new JSONObject(jsonObject.getJSONObject("d").toString());
                        loginResult.setUid(data.getString("uid"));
                        // The game always comes from config here; any game in the reply is
                        // ignored.
                        loginResult.setGame(LWSdkConfig.getConfigByKey("game"));
                        loginResult.setSdk_token(data.getString("token"));
                        loginResult.setLoginResultString(response);

                        ReportEvent.open_id = data.getString("uid");
                        ReportEvent.sdk_token = data.getString("token");

                        callback.onLoginSuccess(loginResult);

                        ReportEvent.reportEvent("Type_Login",null);
                    }else{
                        callback.onLoginFailed(response);
                    }
                }catch (JSONException e){
                    callback.onLoginFailed(response);
                }
            }

            @Override
            public void onError(String e) {
                LWLog.logError("loginCheck error : "+e);
                callback.onLoginFailed("loginCheck error : "+e);
            }
        });
    }

    private String getLoginParams() {
        Map<String, Object> parameters = new HashMap<>();
        // Most values come from LWSdkConfig; the configured game and channel_label each appear
        // under two keys.
        parameters.put("package_id", LWSdkConfig.getConfigByKey("package_id"));
        parameters.put("game", LWSdkConfig.getConfigByKey("game"));
        parameters.put("lw_game", LWSdkConfig.getConfigByKey("game"));
        parameters.put("game_id", LWSdkConfig.getConfigByKey("game_id"));
        parameters.put("channel_id", LWSdkConfig.getConfigByKey("channel_id"));
        parameters.put("lw_channel_id", LWSdkConfig.getConfigByKey("channel_label"));
        parameters.put("channel_label", LWSdkConfig.getConfigByKey("channel_label"));
        parameters.put("game_version", LWSdk.getInstance().gameVersion);
        parameters.put("sdk_version", LWSdkConfig.getConfigByKey("sdk_version"));
        parameters.put("platform", "android");
        parameters.put("client_type", "android_apk");

        // uuid and idfv are both filled by the same getRandomId call on the SDK context.
        parameters.put("uuid", LWSdkUtils.getRandomId(LWSdk.getInstance().getContext()));
        parameters.put("idfv", LWSdkUtils.getRandomId(LWSdk.getInstance().getContext()));

        parameters.put("user_info", loginInfo.getUser_info());
        parameters.put("cp_info", loginInfo.getCp_info());

        // The sign covers everything put above, including user_info and cp_info, and is added
        // last.
        String sign = LWSdkEncryptUtil.getLumenSign(parameters, LWSdkConfig.getConfigByKey("api_secret"));
        parameters.put("sign", sign);
        JSONObject json = new JSONObject(parameters);
        return json.toString();
    }


}
