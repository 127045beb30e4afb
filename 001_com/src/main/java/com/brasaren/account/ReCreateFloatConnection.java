/*
 * Service connection for FloatManager's one-argument bindFloat. Like FloatConnection, it stores
 * the FloatService binder in the manager, but on connect it calls reCreateFloat instead of
 * createFloat, and on disconnect it removes the float when a binder exists.
 */
package com.brasaren.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brasaren.floating.FloatService;

final class ReCreateFloatConnection implements ServiceConnection {

	private FloatManager manager;
	
	ReCreateFloatConnection(FloatManager manager){
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (manager.binder != null) {
			manager.binder.removeFloat();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.binder = (FloatService.FloatBinder) service;
		manager.binder.reCreateFloat(manager.activity);
	}

}
