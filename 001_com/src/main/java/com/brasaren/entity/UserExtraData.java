/*
 * Carries one snapshot of a player's role and server state, tagged by dataType with one of the
 * TYPE_ constants. Every String getter except getLevelName checks its field with TextUtils.isEmpty
 * and falls back to the value the field starts with, so a null or empty string stored through a
 * setter reads back as that default. toString prints the raw fields instead. The setters accept
 * any value and check nothing.
 */
package com.brasaren.entity;

import android.text.TextUtils;

/**
 * 功能：用户扩展数据
 */
public class UserExtraData {
	/**
	 * toString maps each of these values to a label; any other int leaves the label null.
	 */
	public static final int TYPE_SELECT_SERVER = 0;
	public static final int TYPE_CREATE_ROLE = 1;
	public static final int TYPE_ENTER_GAME = 2;
	public static final int TYPE_LEVEL_UP = 3;
	public static final int TYPE_EXIT_GAME = 4;

	/**
	 * Starts at 0, so an object whose type is never set reports TYPE_SELECT_SERVER.
	 */
	private int dataType;//0:选择服务器 1:创建角色 2:进入游戏 3:等级提升 4:退出游戏
	private String levelName = "无等级名称";
	private String roleId = "1";
	private String roleName = "无角色";
	private String roleLevel = "0";
	private String roleGendar = "2";
	private String serverId = "1";
	private String serverName = "无区服";
	private String moneyNum = "0";
	private String otherInfo;


	// 数据类型，取值见TYPE_常量
	public int getDataType() {
		return dataType;
	}

	/**
	 * Unlike the other getters this one has no fallback, so a null stored through setLevelName
	 * comes back as null.
	 */
	public String getLevelName() {
		return levelName;
	}

	// 玩家钱包之中拥有的货币数
	public String getMoneyNum() {
		// Example: after setMoneyNum(null) or setMoneyNum("") this returns "0"; any other text,
		// including text that is not a number, passes through unchanged.
		return TextUtils.isEmpty(moneyNum) ? "0" : moneyNum;
	}

	// 预留字段
	public String getOtherInfo() {
		return TextUtils.isEmpty(otherInfo) ? "" : otherInfo;
	}

	//角色性别
	public String getRoleGendar() {
		return TextUtils.isEmpty(roleGendar) ? "2" : roleGendar;
	}

	//角色ID
	public String getRoleID() {
		return TextUtils.isEmpty(roleId) ? "1" : roleId;
	}

	public String getRoleLevel() {
		return TextUtils.isEmpty(roleLevel) ? "0" : roleLevel;
	}

	public String getRoleName() {
		return TextUtils.isEmpty(roleName) ? "无角色" : roleName;
	}

	public String getServerID() {
		return TextUtils.isEmpty(serverId) ? "1" : serverId;
	}

	public String getServerName() {
		return TextUtils.isEmpty(serverName) ? "无区服" : serverName;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setRoleGendar(String roleGendar) {
		this.roleGendar = roleGendar;
	}

	public void setRoleID(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerID(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String toString() {
		// Stays null when dataType matches no TYPE_ constant, and is then printed as "null".
		String log = null;
		switch (dataType){
			case TYPE_SELECT_SERVER:
				log = "选择服务器";
				break;
			case TYPE_CREATE_ROLE:
				log = "选创建角色";
				break;
			case TYPE_ENTER_GAME:
				log = "进入游戏";
				break;
			case TYPE_LEVEL_UP:
				log = "等级提升";
				break;
			case TYPE_EXIT_GAME:
				log = "退出游戏";
				break;
		}
		// Prints the stored fields, not the getter fallbacks: after setRoleLevel(null) this shows
		// roleLevel='null' while getRoleLevel() returns "0". levelName is not included.
		return "UserExtraData{" +
				"dataType=" + dataType + "=" + log +
				", roleID='" + roleId + '\'' +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", roleGendar='" + roleGendar + '\'' +
				", serverID='" + serverId + '\'' +
				", serverName='" + serverName + '\'' +
				", moneyNum='" + moneyNum + '\'' +
				", otherInfo='" + otherInfo + '\'' +
				'}';
	}

}
