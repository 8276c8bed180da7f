/*
 * Write-mostly holder: queryId is the only field with a getter, so the other values are set here
 * and read back only from the fields directly, for example by a serialiser.
 */
package com.talrolia.framework.bean;

/**
 * Framework order created by CreateOrder: the game's pay fields plus the server order number
 * (queryId).
 */
public class LWSdkOrderInfo {
    /**
     * queryId stays null until setQueryId runs, so reading it before the order is created gives
     * null.
     */
    private String queryId;
    private String cpOrderSn;
    /**
     * The fields copy those of LWSdkPayInfo except propId, which has no field here, so that value
     * is dropped when a pay request is copied in.
     */
    private int amount;
    private String propName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String attach;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setCpOrderSn(String cpOrderSn) {
        this.cpOrderSn = cpOrderSn;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
