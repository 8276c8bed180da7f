/*
 * Plain holder for the fields one login or register call needs; nothing is checked or trimmed, so
 * empty and null values pass through as set, and fields never set stay null.
 */
package com.cyvano.sdk.lianyun.login;

/**
 * Input of one login or register request, filled by the login dialogs.
 */
public class SdkLoginInfo {
    private String game;
    private String token;
    private String account;
    /**
     * password is held exactly as given; nothing in this class transforms it.
     */
    private String password;
    private String phone;
    /**
     * tmp_uid can be set but has no getter, so in the shown class it is read back only from the
     * field directly.
     */
    private String tmp_uid;
    private String verification_code;
    private String sub_channel;

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTmp_uid(String tmp_uid) {
        this.tmp_uid = tmp_uid;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getSub_channel() {
        return sub_channel;
    }

    public void setSub_channel(String sub_channel) {
        this.sub_channel = sub_channel;
    }
}
