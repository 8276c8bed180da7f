/*
 * Carries the logged-in user's id, account, token, game, channel, source and real-name state,
 * built from a server JSON object. Only build sets the init flag, and it rejects data that lacks
 * uid, token or game. toString writes the fields back out as a JSON-shaped string.
 */
package com.cyvano.sdk.bean;

import android.text.TextUtils;

import com.cyvano.sdk.common.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * sdk user info
 */
public class SdkUserInfo implements Serializable {

    // 是否通过build初始化成功
    private int initSuccess = 0;

    private String uid;

    private String user_account;

    private String token;

    private String game_code;

    private String channel;

    private String source_id;

    private int real_name_stat;

    /**
     * optString yields "" for absent keys, so missing fields become empty strings rather than
     * null. user_account falls back to "account" and then to "", and real_name_stat defaults to 0.
     * Example: {"uid":"7","token":"t","game":"g","account":"a"} gives user_account "a" and
     * real_name_stat 0.
     */
    public static SdkUserInfo build(JSONObject data) {
        SdkUserInfo sdkUInfo = new SdkUserInfo();
        String uid = data.optString("uid");
        String user_account = data.optString("user_account", data.optString("account", ""));
        String token = data.optString("token");
        String game_code = data.optString("game");
        String channel = data.optString("channel");
        String source_id = data.optString("source_id");
        int real_name_stat = data.optInt("real_name_stat");

        // Throws rather than returning a half-filled object, and the message carries the full
        // input JSON.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(game_code)) {
            throw new RuntimeException("invalid params when build userInfo.data:" + data.toString());
        }

        sdkUInfo.set_uid(uid);
        sdkUInfo.set_user_account(user_account);
        sdkUInfo.set_token(token);
        sdkUInfo.set_game_code(game_code);
        sdkUInfo.set_channel(channel);
        sdkUInfo.set_source_id(source_id);
        sdkUInfo.set_real_name_stat(real_name_stat);
        // Set only after validation, so getInitStat returns 1 only for objects built from valid
        // data, while default-constructed instances report 0.
        sdkUInfo.initSuccess = 1;

        LogUtil.i("init set sdkUInfo,uid:" + uid);
        return sdkUInfo;
    }

    public void set_uid(String uid) {
        this.uid = uid;
    }

    public void set_user_account(String user_account) {
        this.user_account = user_account;
    }

    public void set_token(String token) {
        this.token = token;
    }

    public void set_game_code(String game_code) {
        this.game_code = game_code;
    }

    public void set_channel(String channel) {
        this.channel = channel;
    }

    public void set_source_id(String source_id) {
        this.source_id = source_id;
    }

    public void set_real_name_stat(int real_name_stat) {
        this.real_name_stat = real_name_stat;
    }

    public String getUid() {
        return uid;
    }

    public String getUserAccount() {
        return user_account;
    }

    public String getToken() {
        return token;
    }

    public String getGameCode() {
        return game_code;
    }

    public String getChannel() {
        return channel;
    }

    public String getSourceId() {
        return source_id;
    }

    public int getRealNameStat() {
        return real_name_stat;
    }

    public int getInitStat() {
        return initSuccess;
    }

    @Override
    public String toString() {
        // Built by plain concatenation: a null field appears as the text null inside quotes, and
        // real_name_stat is written as a bare number.
        return "{\"uid\":\""+uid+"\", \"user_account\":\""+user_account+"\",\"token\":\""+token+"\","
                +"\"game\":\""+ game_code+"\", \"real_name_stat\":" + real_name_stat + ",\"channel\":\""+ channel+"\",\"source_id\":\"" + source_id + "\"}";
    }
}
