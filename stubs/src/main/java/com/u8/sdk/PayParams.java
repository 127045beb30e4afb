/*
 * Stand-in for the U8SDK channel framework's pay order, which the game hands to the channel.
 */
package com.u8.sdk;

public class PayParams {

    public String productId;
    public String productName;
    public String productDesc;
    /** In yuan. */
    public int price;
    public int buyNum;
    public int coinNum;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int vip;
    public String orderID;
    public String extension;
}
