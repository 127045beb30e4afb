package com.obdero.platform.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a call, written "Key=Value&Key2=Value2", and the action it names. An answer
 * such as "Value=..." reads the same way.
 */
public class Request {
	public Map<String, String> mReq = new HashMap<String, String>();
	String mAction;

	public Request(String params) {
		if (params == null) {
			return;
		}
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				mReq.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	public String get(String key) {
		return mReq.get(key);
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(mReq.get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String getAction() {
		return mAction;
	}
}
