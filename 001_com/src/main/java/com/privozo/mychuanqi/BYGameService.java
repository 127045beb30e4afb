/*
 * A sticky background service. When it receives the "bayeAndroid.send.gameService" broadcast, it
 * polls every 500 ms and starts AppActivity in a new task once no running process name begins with
 * a fixed prefix. The receiver is registered on the first start command. onDestroy cancels any
 * polling timer and unregisters the receiver.
 */
package com.privozo.mychuanqi;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BYGameService extends Service{

	/**
	 * Null until the first onStartCommand. The null check there stops repeated start commands from
	 * registering a second receiver.
	 */
	MyServiceBroadcast myBroadcast;
	private Timer timer;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		if(myBroadcast != null) return START_STICKY;
		myBroadcast = new MyServiceBroadcast();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("bayeAndroid.send.gameService");
		registerReceiver(myBroadcast, intentFilter);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if(timer != null) timer.cancel();
		if(myBroadcast != null) unregisterReceiver(myBroadcast);
		Log.e("had reboot:", "onDestroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private class MyServiceBroadcast extends BroadcastReceiver {
		/**
		 * Matches running process names by prefix. A null or empty process list counts as "not
		 * running", which leads to a relaunch.
		 */
		private boolean isActivityRun(){
			String activityName = "com.sy37.wuyichuanqi_dev";
			Log.e("had reboot:", activityName);
			ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
			if (info == null || info.size() == 0) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo runningApp : info) {
				if (runningApp.processName.startsWith(activityName)) {
					Log.e("had reboot:", activityName);
					return true;
				}
			}
			return false;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("had reboot:", "receiveBroadcast");
			final int INTERVAL = 500;
			// Daemon timer that polls every 500 ms, starting immediately. It stops after it has
			// launched the activity, when a newer broadcast replaces it, or when the service is destroyed.
			if(timer != null) timer.cancel();
			final Timer ownTimer = new Timer(true);
			timer = ownTimer;
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					Log.e("had reboot:", "receiveBroadcast2");
					if(!isActivityRun()){
						Log.e("had reboot:", "receiveBroadcast3");
						// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
						// a service context rather than an activity.
						Intent intent_ = new Intent(getBaseContext(), AppActivity.class);  
						intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplication().startActivity(intent_);
						ownTimer.cancel();
					}
				}}, 0, INTERVAL);
		}
	}
}
