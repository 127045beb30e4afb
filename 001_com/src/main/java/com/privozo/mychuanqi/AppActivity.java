package com.privozo.mychuanqi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.StorageUtil;
import com.game.speex.HandleSpeexData;
import com.raldanex.LuaJavaBridge.LuaJavaBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity: the cocos2d-x engine's, with the SDKs, the Lua bridge, the storage roots and
 * the voice recorder set up on create, the activity's lifecycle handed to the SDKs, and the watchdog
 * service started.
 */
public class AppActivity extends Cocos2dxActivity {

	private static AppActivity instance;

	public static Context getContext() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		AppSDKHelper.init(this);
		LuaJavaBridge.init(this);
		StorageUtil.init(this);
		HandleSpeexData.init(this);
		startService(new Intent(this, BYGameService.class));
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppSDKHelper.start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppSDKHelper.restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSDKHelper.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppSDKHelper.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppSDKHelper.stop();
	}

	@Override
	protected void onDestroy() {
		AppSDKHelper.destroy();
		LuaJavaBridge.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppSDKHelper.activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AppSDKHelper.newIntent(intent);
	}
}
