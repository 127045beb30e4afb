package com.belvazo.msdk.api;

/**
 * What a platform is created with: the game's app key and the app config.
 */
public class InitBean {

	private final String appKey;
	private final SQAppConfig appConfig;

	public InitBean(String appKey, SQAppConfig appConfig) {
		this.appKey = appKey;
		this.appConfig = appConfig;
	}

	public String getAppKey() {
		return appKey;
	}

	public SQAppConfig getAppConfig() {
		return appConfig;
	}
}
