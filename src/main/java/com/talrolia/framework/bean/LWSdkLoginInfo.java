/*
 * Plain holder whose setters store values unchanged; every String field stays null until set.
 */
package com.talrolia.framework.bean;

/**
 * Channel login data that LoginCheck sends to the framework server.
 */
public class LWSdkLoginInfo {
    private String channel;
    /**
     * real_name_stat is an int with no range check, so an unset value reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int real_name_stat;
    private String source_id;
    /**
     * user_info and cp_info are single Strings, so any structured data has to be serialised to
     * text before it is set.
     */
    private String user_info;
    private String cp_info;
    private String custom;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getReal_name_stat() {
        return real_name_stat;
    }

    public void setReal_name_stat(int real_name_stat) {
        this.real_name_stat = real_name_stat;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public String getCp_info() {
        return cp_info;
    }

    public void setCp_info(String cp_info) {
        this.cp_info = cp_info;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}
