/*
 * Holds the settings given when the SDK starts: app id and key, the game's integer version, and a
 * debug flag that starts false.
 */
package com.qualelio.android.sdk.api;

/**
 * 初始化信息：appId、appKey、游戏版本号和调试开关。
 */
public class QualelioInit {

	private String appId;
	private String appKey;
	private int version;
	private boolean debug = false;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public boolean isDebug() {
		return debug;
	}
}
