/*
 * Receives the OKWan login broadcast, reads the "uid" and "scode" extras, and forwards them as a
 * ChannelUserInfo through the static callback saved by JuHeSdkContainer_OKWan.doChannelLogin,
 * which must have run first.
 */
package com.gartavia.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gartavia.utils.ChannelUserInfo;

public class PlatformLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String userid =intent.getStringExtra("uid");

		final String accesstokenString=intent.getStringExtra("scode");
		
		if(userid != null && !userid.equals("")){
			Log.i("111111111111111",userid);
		}
		// The session code is logged only as a presence notice.
		if(accesstokenString != null && !accesstokenString.equals("")){
			// the session code itself is kept out of the log
			Log.i("222222222222222","scode received");

		}
		
		ChannelUserInfo userInfo = new ChannelUserInfo();
		// The device id field holds a fixed channel tag, the user id fills both userid and
		// username, and null extras pass through unchanged.
		userInfo.setChannel_deviceid("OKWansdk");
		userInfo.setChannel_token(accesstokenString);
		userInfo.setChannel_userid(userid); 
		userInfo.setChannel_username(userid);
		JuHeSdkContainer_OKWan.lcb.onLoginSuccess(userInfo);
		
		
	}

	
}
