/*
 * Holds the reply of the login request. The top level has a numeric code and a message, and the
 * nested d object carries the account details: channel, source, mark, auth status, phone, platform
 * account, account, password, token and uid. Each field is matched to its JSON key through Gson's
 * @SerializedName, so renaming a Java field does not change the mapping. Numbers are boxed
 * Integers, so a key missing from the reply stays null instead of becoming 0. Both classes
 * implement Serializable, so a whole reply, including d, can go through Java serialization.
 */
package com.cyvano.sdk.lianyun.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//登录接口请求成功后，返回的数据
public class SdkLoginSucInfo implements Serializable {

    @Override
    public String toString() {
        // d is printed through ddto.toString, or as "null" when the reply had no d object.
        return "SdkLoginSucInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", d=" + d +
                '}';
    }
    /**
     * Boxed so an absent "code" key stays null; unboxing getCode() into an int would then throw
     * NullPointerException.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null when the reply has no "d" key, for example a failed login that carries only code
     * and msg.
     */
    @SerializedName("d")
    private ddto d;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ddto getD() {
        return d;
    }

    public void setD(ddto d) {
        this.d = d;
    }


    /**
     * Nested so that Gson fills it from the "d" object; it must also be Serializable for the outer
     * class to serialize.
     */
    public static class ddto implements Serializable {

        @Override
        public String toString() {
            return "ddto{" +
                    "mark='" + mark + '\'' +
                    ", authStat=" + authStat +
                    ", phone='" + phone + '\'' +
                    ", pfAccount='" + pfAccount + '\'' +
                    ", account='" + account + '\'' +
                    ", password='" + password + '\'' +
                    ", token='" + token + '\'' +
                    ", uid='" + uid + '\'' +
                    ", channel='" + channel + '\'' +
                    ", source_id='" + source_id + '\'' +
                    '}';
        }

        @SerializedName("channel")
        private String channel;

        /**
         * Named source_id after the JSON key; the annotation would allow a different Java name.
         */
        @SerializedName("source_id")
        private String source_id;

        @SerializedName("mark")
        private String mark;

        /**
         * Boxed like code, so a missing "authStat" key gives null.
         */
        @SerializedName("authStat")
        private Integer authStat;

        @SerializedName("phone")
        private String phone;

        @SerializedName("pfAccount")
        private String pfAccount;

        @SerializedName("account")
        private String account;

        @SerializedName("password")
        private String password;

        @SerializedName("token")
        private String token;

        @SerializedName("uid")
        private String uid;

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

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public Integer getAuthStat() {
            return authStat;
        }

        public void setAuthStat(Integer authStat) {
            this.authStat = authStat;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPfAccount() {
            return pfAccount;
        }

        public void setPfAccount(String pfAccount) {
            this.pfAccount = pfAccount;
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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
