package com.belvazo.msdk;

import android.util.Log;

/**
 * What the core and its platforms share: the SDK log.
 */
public class BaseBelvaZoCore {

	private static final String TAG = "BelvaZo";

	public static void sendLog(String msg) {
		Log.i(TAG, msg);
	}
}
