/*
 * Singleton front of the BelvaZo SDK. init builds a XiaYou platform from the app key and a freshly
 * read SQAppConfig, and most other methods pass their arguments on to that platform unchanged. The
 * four listener setters store the listener and also hand it to the platform if one exists, so they
 * work before or after init. The web and personal pages skip the platform and open
 * PersonalWebJsActivity directly.
 */
package com.belvazo.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;
import com.belvazo.msdk.api.sdk.XiaYou;
import com.brasaren.activity.PersonalWebJsActivity;

import java.util.HashMap;

/**
 * The game's entry to the BelvaZo SDK. init creates the channel platform (XiaYou) with the app key and
 * the app config; login, account change, pay, role data, exit, share, voice rooms and the activity's
 * lifecycle go to it. The listeners set before init reach the platform when it is created.
 */
public class BelvaZoCore extends BaseBelvaZoCore {

	/**
	 * Created lazily by getInstance; MRequestManager also reads the app key and the config through
	 * this instance.
	 */
	private static BelvaZoCore instance;

	/**
	 * Set by init. getAppConfig reads assets through it, and showSQWebDialog casts it to Activity,
	 * so that dialog needs init to have been given an Activity.
	 */
	private Context context;
	private String appKey;
	/**
	 * Null until init; each forwarding method below dereferences it, so calling one before init
	 * throws NullPointerException.
	 */
	private SQSdkInterface platform;
	private SQResultListener switchAccountListener;
	private SQResultListener backToGameLoginListener;
	private SQResultListener joinRoomListener;
	private SQResultListener quitRoomListener;

	public static synchronized BelvaZoCore getInstance() {
		if (instance == null) {
			instance = new BelvaZoCore();
		}
		return instance;
	}

	/**
	 * A second init replaces the platform with a new one and re-applies the four stored listeners
	 * to it; initListener itself is not kept here.
	 */
	public void init(Context context, String appkey, SQResultListener initListener) {
		this.context = context;
		this.appKey = appkey;
		sendLog("init " + appkey);
		// getAppConfig throws IllegalStateException when the config asset is missing, so init then
		// fails before any platform exists.
		platform = new XiaYou(context, new InitBean(appkey, getAppConfig()), initListener);
		platform.setSwitchAccountListener(switchAccountListener);
		platform.setBackToGameLoginListener(backToGameLoginListener);
		platform.setJoinRoomListener(joinRoomListener);
		platform.setQuitRoomListener(quitRoomListener);
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * Builds a new SQAppConfig, re-reading the asset on every call; it needs the context saved by
	 * init.
	 */
	public SQAppConfig getAppConfig() {
		return new SQAppConfig(context);
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
		if (platform != null) {
			platform.setSwitchAccountListener(listener);
		}
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		backToGameLoginListener = listener;
		if (platform != null) {
			platform.setBackToGameLoginListener(listener);
		}
	}

	public void login(Context context, SQResultListener listener) {
		platform.login(context, listener);
	}

	public void changeAccount(Context context, SQResultListener listener) {
		platform.changeAccount(context, listener);
	}

	public void showExitDailog(Context context, SQResultListener listener) {
		platform.showExitDailog(context, listener);
	}

	/**
	 * In Platform's implementation, the order is first placed at the BelvaZo server and only its
	 * answer leads to the channel payment; a refused order reaches the listener as 203.
	 */
	public void pay(Context context, String doid, String dpt, String dcn, String dsid, String dsname, String dext,
			String drid, String drname, int drlevel, float dmoney, int dradio, SQResultListener listener) {
		platform.pay(context, doid, dpt, dcn, dsid, dsname, dext, drid, drname, drlevel, dmoney, dradio, listener);
	}

	public void creatRoleInfo(HashMap<String, String> infos) {
		platform.creatRoleInfo(infos);
	}

	public void submitRoleInfo(HashMap<String, String> infos) {
		platform.submitRoleInfo(infos);
	}

	public void upgradeRoleInfo(HashMap<String, String> infos) {
		platform.upgradeRoleInfo(infos);
	}

	public void shareToWX(Context context, String title, String desc, String webUrl, String imgUrl, int type,
			SQResultListener listener) {
		platform.shareToWX(context, title, desc, webUrl, imgUrl, type, listener);
	}

	/** A page of the game (an advert) in the SDK's web page. */
	public void showSQWebDialog(String url) {
		// Uses the context saved by init, not a caller's, and passes an empty string as the third
		// argument.
		PersonalWebJsActivity.startActivity((Activity) context, url, "");
	}

	/** The personal centre of the game's user. */
	public void showSQPersonalDialog(Context context) {
		// Unlike showSQWebDialog, this uses the caller's context, which must be an Activity or the
		// cast throws ClassCastException.
		PersonalWebJsActivity.startActivity((Activity) context);
	}

	public void speechInit(Context context, SQResultListener listener) {
		platform.speechInit(context, listener);
	}

	/**
	 * Stores and forwards the listener in the same way as the setters above; the context argument
	 * is not used.
	 */
	public void onJoinRoomListener(Context context, SQResultListener listener) {
		joinRoomListener = listener;
		if (platform != null) {
			platform.setJoinRoomListener(listener);
		}
	}

	public void onQuitRoomListener(Context context, SQResultListener listener) {
		quitRoomListener = listener;
		if (platform != null) {
			platform.setQuitRoomListener(listener);
		}
	}

	/**
	 * Platform's version reports a refused join request to the join-room listener at once; an
	 * accepted one is answered later through the notify that speechInit installs.
	 */
	public void joinNationalRoom(String roomName, int anchor, int time) {
		platform.joinNationalRoom(roomName, anchor, time);
	}

	public void quitRoom(String roomName, int time) {
		platform.quitRoom(roomName, time);
	}

	public void openMic() {
		platform.openMic();
	}

	public void closeMic() {
		platform.closeMic();
	}

	public void openSpeaker() {
		platform.openSpeaker();
	}

	public void closeSpeaker() {
		platform.closeSpeaker();
	}

	/**
	 * Each lifecycle call only forwards, so it needs init first; Platform's own versions of these
	 * do nothing.
	 */
	public void onStart() {
		platform.onStart();
	}

	public void onResume() {
		platform.onResume();
	}

	public void onRestart() {
		platform.onRestart();
	}

	public void onPause() {
		platform.onPause();
	}

	public void onStop() {
		platform.onStop();
	}

	public void onDestroy() {
		platform.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		platform.onNewIntent(intent);
	}
}
