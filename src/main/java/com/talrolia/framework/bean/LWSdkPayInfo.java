/*
 * Mutable holder for one game payment request with a getter and setter for every field; nothing is
 * validated, so Strings stay null and amount stays 0 until set.
 */
package com.talrolia.framework.bean;

/**
 * Payment request from the game.
 */
public class LWSdkPayInfo {
    private String cpOrderSn;
    /**
     * amount is an int with no unit or range check here; a negative or zero value is stored as
     * given.
     */
    private int amount;
    private String propName;
    /**
     * propId is present here but not in LWSdkOrderInfo, so it does not survive a copy into that
     * class.
     */
    private String propId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is a String, while SdkRoleInfo keeps its level as an int, so passing it there
     * needs parsing.
     */
    private String roleLevel;
    /**
     * zoneId and zoneName have no counterpart in PayInfo, which has propDesc and notifyUrl
     * instead.
     */
    private String zoneId;
    private String zoneName;
    private String attach;

    public String getCpOrderSn() {
        return cpOrderSn;
    }

    public void setCpOrderSn(String cpOrderSn) {
        this.cpOrderSn = cpOrderSn;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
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

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
