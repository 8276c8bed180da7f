/*
 * Mutable holder for one role report: setters store values as given with no checks, and toString
 * lists every field for logging. Field names are snake_case apart from submitType and vipLevel.
 * role_level and remain_quantity are ints that stay 0 until set, while the other fields stay null.
 */
package com.cyvano.sdk.bean;

/**
 * Role data submitted to the channel SDK; submitType is one of CreateRole, RoleLoginLog,
 * RoleLevelUp or Login.
 */
public class SdkRoleInfo {
    private String role_id;
    private String role_name;
    /**
     * role_level is an int, so a level held as text, as in LWSdkRoleInfo and PayInfo, has to be
     * parsed before setRole_level.
     */
    private int role_level;
    private String server_id;
    private String server_name;
    /**
     * power is kept as a String, so any number format passes through unchanged.
     */
    private String power;
    private int remain_quantity;
    private String submitType;
    /**
     * vipLevel, gender, server_zone_id and server_zone_name have setters only; in the shown class
     * they are read back only through toString or directly from the fields.
     */
    private String vipLevel;
    private String gender;
    private String server_zone_id;
    private String server_zone_name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getRemain_quantity() {
        return remain_quantity;
    }

    public void setRemain_quantity(int remain_quantity) {
        this.remain_quantity = remain_quantity;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setServer_zone_id(String server_zone_id) {
        this.server_zone_id = server_zone_id;
    }

    public void setServer_zone_name(String server_zone_name) {
        this.server_zone_name = server_zone_name;
    }

    @Override
    public String toString() {
        // Every field is printed, including the four without getters; null Strings show as 'null'
        // and the ints appear without quotes, e.g. role_level=0 when never set.
        return "SdkRoleInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level=" + role_level +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", power='" + power + '\'' +
                ", remain_quantity=" + remain_quantity +
                ", submitType='" + submitType + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", gender='" + gender + '\'' +
                ", server_zone_id='" + server_zone_id + '\'' +
                ", server_zone_name='" + server_zone_name + '\'' +
                '}';
    }
}
