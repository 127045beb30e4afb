package com.privozo.mychuanqi;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

/**
 * Receives Getui's events; the client id goes to the native side.
 */
public class GTIntentServiceEx extends GTIntentService {

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		AppSDKHelper.setGTClientID(clientid);
	}
}
