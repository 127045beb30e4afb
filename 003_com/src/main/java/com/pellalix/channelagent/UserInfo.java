/*
 * Immutable: the constructor fixes all six values and the getters only read them, so a changed
 * role needs a new instance.
 */
package com.pellalix.channelagent;

/** The role the game plays: role and zone, as the game reports them. */
public class UserInfo {
    /**
     * The only long field; the ids, the level and the zone id are int.
     */
    private final long roleCreateTime;
    private final int roleId;
    private final int roleLevel;
    private final String roleName;
    private final int zoneId;
    private final String zoneName;

    public UserInfo(long roleCreateTime, int roleId, int roleLevel, String roleName, int zoneId, String zoneName) {
        this.roleCreateTime = roleCreateTime;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public long GetRoleCreateTime() {
        return roleCreateTime;
    }

    public int GetRoleId() {
        return roleId;
    }

    /**
     * Returns roleLevel; callers must use the spelling GeteRoleLevel.
     */
    public int GeteRoleLevel() {
        return roleLevel;
    }

    public String GetRoleName() {
        return roleName;
    }

    public int GetZoneId() {
        return zoneId;
    }

    public String GetZoneName() {
        return zoneName;
    }
}
