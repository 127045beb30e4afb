/*
 * Network type of the active connection, as MainActivity logs it and NetBroadcastReceiver reports it
 * to the game.
 */
package com.qualelio.SeerInfiniteUniverse.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtils {

	/**
	 * These are the codes the game receives; 4 also covers the NR subtype.
	 */
	public static final int NETTYPE_NONE = 0;
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_2G = 2;
	public static final int NETTYPE_3G = 3;
	public static final int NETTYPE_4G = 4;

	//网络类型：0 无网络，1 WIFI，2 2G，3 3G，4 4G 及以上
	public static int getAPNType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager, no active network, or a network that is not yet connected
		// all count as no network.
		NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isConnected())
		{
			return NETTYPE_NONE;
		}
		// Wi-Fi is decided by type first; every other connected type goes to the subtype switch.
		if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return NETTYPE_WIFI;
		}
		switch (networkInfo.getSubtype())
		{
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETTYPE_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_NR:
				return NETTYPE_4G;
			// Any subtype not listed above, including NETWORK_TYPE_UNKNOWN, reports 3G.
			default:
				return NETTYPE_3G;
		}
	}
}
