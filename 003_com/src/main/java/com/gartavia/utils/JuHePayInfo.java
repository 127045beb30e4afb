/*
 * Mutable purchase record: the product, the game's own order id, the role and server that buy, and
 * a second order id set later through setJuHeOrderId. Fields start null and are set one by one; no
 * setter checks its value, and only some fields have getters here.
 */
package com.gartavia.utils;

/** A purchase as the game hands it to JuHe; JuHe adds its own order id. */
public class JuHePayInfo {
    private String productName;
    private String productId;
    private String productDesc;
    /**
     * The price is a String stored unparsed, so its unit and format are whatever the caller used.
     */
    private String productPrice;
    private String productNumber;
    /**
     * The game's own order id, kept apart from juHeOrderId so that both ids can live on the one
     * record.
     */
    private String cpOrderId;
    /**
     * Free-form text carried with the order and never read here.
     */
    private String extra;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String juHeOrderId;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setJuHeOrderId(String juHeOrderId) {
        this.juHeOrderId = juHeOrderId;
    }

    public String getJuHeOrderId() {
        return juHeOrderId;
    }
}
