package com.obdero.platform.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A platform module (a channel SDK, sharing, ...). PlatformMgr creates it through the module
 * class's static getModule(), hands it the game's Activity and passes the game's calls to it.
 */
public abstract class Module {
	protected Activity mActivity;

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onStart() {
	}

	public String onCall(Request req) {
		return "";
	}
}
