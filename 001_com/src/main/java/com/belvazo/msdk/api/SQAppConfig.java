package com.belvazo.msdk.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's BelvaZo config, read from the asset sq_app_config.properties: game id, partner and refer,
 * and the ids of the WeChat share and the voice rooms.
 */
public class SQAppConfig {

	public static final String ASSET = "sq_app_config.properties";

	private final Properties values = new Properties();

	public SQAppConfig(Context context) {
		try {
			InputStream in = context.getAssets().open(ASSET);
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("BelvaZo config " + ASSET + " missing", e);
		}
	}

	public String getGameid() {
		return values.getProperty("gameid");
	}

	public String getPartner() {
		return values.getProperty("partner");
	}

	public String getRefer() {
		return values.getProperty("refer");
	}

	public String getWxAppId() {
		return values.getProperty("wxappid");
	}

	public String getVoiceAppId() {
		return values.getProperty("voice_appid");
	}

	public String getVoiceAppKey() {
		return values.getProperty("voice_appkey");
	}
}
