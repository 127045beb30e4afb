/*
 * Mutable record of one role's identity and server, filled field by field with setters before it
 * is passed on; every string starts null and the creation time starts at 0 until set.
 */
package com.gartavia.utils;

/** The role data the game submits (role login, creation, level-up). */
public class JuHeGameData {
    /**
     * A raw long stored as passed, with no unit conversion; left unset it stays 0.
     */
    private long roleCreateTime;
    private String roleId;
    /**
     * Kept as text such as "12", not parsed to a number, so no range is enforced.
     */
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
