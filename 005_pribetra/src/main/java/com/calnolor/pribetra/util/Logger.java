package com.calnolor.pribetra.util;

import android.util.Log;

/**
 * Log output of the payment app under the tag "Pribetra" unless one is given.
 */
public final class Logger {

	private static final String TAG = "Pribetra";

	private Logger() {
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
