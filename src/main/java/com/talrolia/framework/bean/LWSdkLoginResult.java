/*
 * Serializable value holder for one login outcome: a status code and message, the user's id, name
 * and gender, the token, the custom string, game and channel names, a source id, a real-name
 * status number and the raw login JSON. Every field has a plain getter and setter with no checks,
 * so unset strings stay null and the two ints stay 0. toString lists every field, token included.
 */
package com.talrolia.framework.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be placed in a Bundle or Intent extra.
 */
public class LWSdkLoginResult implements Serializable {
    private int code;                               //状态码
    private String msg;                             //状态信息
    private String uid;                             //用户id
    private String gender;                          //性别
    private String sdk_token;                       //token验证参数
    private String custom;                          //用户自定义字段
    private String user_name;                       //用户名
    private String game;                            //游戏名
    private String channel;                         //渠道名
    private String source_id;                       //用户标识
    /**
     * An int, so an unset value reads as 0; no status values are defined in this class.
     */
    private int real_name_stat;                     //用户实名认证状态
    /**
     * Kept beside the separate fields; nothing here parses it or keeps the two in step.
     */
    private String loginResultString;          //登录返回的json串

    @Override
    public String toString() {
        // String fields are single-quoted and ints bare, with null printed as the word null: code
        // 1 and an unset msg give code=1, msg='null'.
        return "LWSdkLoginResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", uid='" + uid + '\'' +
                ", gender='" + gender + '\'' +
                ", sdk_token='" + sdk_token + '\'' +
                ", custom='" + custom + '\'' +
                ", user_name='" + user_name + '\'' +
                ", game='" + game + '\'' +
                ", channel='" + channel + '\'' +
                ", source_id='" + source_id + '\'' +
                ", real_name_stat=" + real_name_stat +
                ", loginResultString='" + loginResultString + '\'' +
                '}';
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public int getReal_name_stat() {
        return real_name_stat;
    }

    /**
     * Any int is accepted; no range is checked.
     */
    public void setReal_name_stat(int real_name_stat) {
        this.real_name_stat = real_name_stat;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSdk_token() {
        return sdk_token;
    }

    public void setSdk_token(String sdk_token) {
        this.sdk_token = sdk_token;
    }

    public String getLoginResultString() {
        return loginResultString;
    }

    public void setLoginResultString(String loginResultString) {
        this.loginResultString = loginResultString;
    }
}
