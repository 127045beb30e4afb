/*
 * Connectivity receiver of MainActivity: on each change (and once at start, called directly with a
 * null Intent) it reads the network type and, when it differs from the last one, tells the game
 * through NetStateChange with the type of NetWorkUtils.getAPNType.
 */
package com.qualelio.SeerInfiniteUniverse.Net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelio.SeerInfiniteUniverse.MainActivity;

public class NetBroadcastReceiver extends BroadcastReceiver {

	private MainActivity activity;
	private int netType = -1;

	public NetBroadcastReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int type = NetWorkUtils.getAPNType(context);
		if(type == netType)
		{
			return;
		}
		netType = type;
		activity.ShowLog("网络类型：" + type);
		activity.SendMessage("NetStateChange", String.valueOf(type));
	}
}
