/*
 * Mutable holder for role data reported by the game; every field is a String and stays null until
 * set, with no checks on the values.
 */
package com.talrolia.framework.bean;

/**
 * Role data from the game; submitType is Type_CreateRole, Type_EnterGame or Type_RoleUpgrade.
 */
public class LWSdkRoleInfo {
    /**
     * submitType is free text here; nothing in this class restricts it to the expected values, so
     * a misspelt type is stored as given.
     */
    private String submitType;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel and power are Strings, while SdkRoleInfo keeps its level as an int, so a level has
     * to be parsed when mapped to that class.
     */
    private String roleLevel;
    private String vipLevel;
    private String gender;
    private String power;
    /**
     * serverOpenTime is stored as text with no format check, so its format is whatever the caller
     * passes.
     */
    private String serverOpenTime;
    /**
     * isNew has a setter but no getter, so in the shown class it can be read back only from the
     * field directly.
     */
    private String isNew;

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getServerOpenTime() {
        return serverOpenTime;
    }

    public void setServerOpenTime(String serverOpenTime) {
        this.serverOpenTime = serverOpenTime;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
}
