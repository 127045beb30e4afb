package com.calnolor.pribetra.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks of the device state that the payment needs: a network connection, and whether a package
 * is installed in a given version.
 */
public final class SystemChecker {

	private final Context context;

	public SystemChecker(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean checkPackageSign(String packageName, String version) throws Exception {
		PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
		return version == null || version.equals(info.versionName);
	}
}
