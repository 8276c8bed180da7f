/*
 * Plain mutable holder for one pay order: the game fills it through setters, and toString prints
 * every field for logging. No setter checks or converts its input, so each field keeps exactly
 * what was last set, and a field never set stays null, or 0 for amount.
 */
package com.cyvano.sdk.bean;

/**
 * Order handed to the channel pay flow. It travels to SdkPayActivity as Gson JSON, so the field
 * names are the JSON keys.
 */
public class PayInfo {
    private String cpOrderSn;
    /**
     * Integer amount with no unit or range check; it stays 0 when setAmount is never called.
     */
    private int amount;
    private String propId;
    private String propName;
    private String propDesc;
    /**
     * notifyUrl, roleName, roleLevel and serverName have setters but no getters, so in the shown
     * class they can be read back only through toString or by reading the fields directly, as Gson
     * does.
     */
    private String notifyUrl;
    private String attach;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is a String here, not an int as in SdkRoleInfo.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;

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

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropDesc() {
        return propDesc;
    }

    public void setPropDesc(String propDesc) {
        this.propDesc = propDesc;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getRoleId() {
        return roleId;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes as the word null, e.g. cpOrderSn='null', so a null
        // and the string "null" look the same; amount prints unquoted, e.g. amount=600.
        return "PayInfo{" +
                "cpOrderSn='" + cpOrderSn + '\'' +
                ", amount=" + amount +
                ", propId='" + propId + '\'' +
                ", propName='" + propName + '\'' +
                ", propDesc='" + propDesc + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", attach='" + attach + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                '}';
    }
}
