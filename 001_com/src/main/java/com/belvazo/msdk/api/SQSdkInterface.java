/*
 * What BelvaZoCore asks of a channel platform for account, payment, role, share, voice and
 * lifecycle calls. Platform implements every method here and leaves setup, channel login and
 * channel payment to its abstract methods.
 */
package com.belvazo.msdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * What the core asks of a channel platform.
 */
public interface SQSdkInterface {

	void login(Context context, SQResultListener loginListener);

	void changeAccount(Context context, SQResultListener changeAccountListener);

	void setSwitchAccountListener(SQResultListener switchAccountListener);

	void setBackToGameLoginListener(SQResultListener backToGameLoginListener);

	/**
	 * Arguments keep BelvaZoCore.pay's order; Platform sends them to the server as strings under
	 * their own names.
	 */
	void pay(Context context, String doid, String dpt, String dcn, String dsid, String dsname, String dext,
			String drid, String drname, int drlevel, float dmoney, int dradio, SQResultListener payListener);

	void showExitDailog(Context context, SQResultListener exitListener);

	/**
	 * BelvaZoCore never calls this; Platform's showExitDailog reaches it.
	 */
	void logout(Context context, SQResultListener logoutListener);

	void creatRoleInfo(HashMap<String, String> infos);

	void submitRoleInfo(HashMap<String, String> infos);

	void upgradeRoleInfo(HashMap<String, String> infos);

	void shareToWX(Context context, String title, String desc, String webUrl, String imgUrl, int type,
			SQResultListener shareListener);

	/**
	 * In Platform this gives the voice engine its app info, initialises it, and sets the notify
	 * that answers room joins and quits.
	 */
	void speechInit(Context context, SQResultListener initListener);

	void setJoinRoomListener(SQResultListener joinRoomListener);

	void setQuitRoomListener(SQResultListener quitRoomListener);

	void joinNationalRoom(String roomName, int anchor, int time);

	void quitRoom(String roomName, int time);

	void openMic();

	void closeMic();

	void openSpeaker();

	void closeSpeaker();

	void onStart();

	void onResume();

	void onRestart();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
