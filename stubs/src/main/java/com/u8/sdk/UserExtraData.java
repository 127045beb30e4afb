/*
 * Stand-in for the U8SDK channel framework's role data, which the game hands to the channel.
 */
package com.u8.sdk;

public class UserExtraData {

    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    public int dataType;
    public String roleID;
    public String roleName;
    public String roleLevel;
    public int serverID;
    public String serverName;
    public int moneyNum;

    @Override
    public String toString() {
        return "type " + dataType + " role " + roleID + " " + roleName + " level " + roleLevel
                + " server " + serverID + " " + serverName + " money " + moneyNum;
    }
}
