/*
 * Static entry point for the game SDK. init sets up the OkGo network engine and marks the SDK
 * initialized. getSdkInstance then stores the game's callback in UserConfig and lazily builds one
 * BrasaRenImpl, which later calls share until exit clears it. The debug, channel and assets flags
 * live in static fields read through accessors. The debug and channel flags are stored as the
 * strings "true" or "false".
 */
package com.brasaren.GameSDK;

import android.app.Activity;
import android.app.Application;

import com.brasaren.account.FloatManager;
import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.net.OkGoNetEngine;
import com.brasaren.utils.LogUtil;

import java.io.File;

public class BrasaRen {
	private static Application application;
	private static IXYGameSDK sdkInstance;
	private static String channelInfo = "d_you_qh";
	/**
	 * Kept as text: isDebug compares it with "true", and setDebug writes only "true" or "false".
	 */
	private static String debugMode = "false";
	private static String channelDisabled = "false";
	private static boolean configInfoInAssets = false;
	
	/**
	 * Set only when init receives a non-null Application; getSdkInstance returns null while it is
	 * false.
	 */
	private static boolean initialized = false;

	public interface OnLoginListener {
		void onChangeAccount();
	}

	/** 网页里的“切换账号”（window.ChangeAccount.login()）：退出当前账号并通知游戏 */
	public static OnLoginListener onLoginListener = new OnLoginListener() {
		@Override
		public void onChangeAccount() {
			// The user is captured before it is cleared so the callback still receives the account
			// that was logged out.
			UserInfoBean preUser = UserConfig.userInfoBean;
			UserConfig.userInfoBean = null;
			FloatManager.getInstance().unbind();
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserConfig.ixyGameSdkCallBack.onOutLoginSucess(preUser);
			}
		}
	};

	private static synchronized IXYGameSDK createSdkInstance(Activity activity) {
		return new BrasaRenImpl(activity);
	}

	public static void exit() {
		// Dropping the cached instance makes the next getSdkInstance call build a new BrasaRenImpl
		// from that call's activity.
		sdkInstance = null;
	}

	public static String getChannelInfo() {
		return channelInfo;
	}

	public static IXYGameSDK getSdkInstance(Activity activity,
			IXYGameSdkCallBack callBack) {

		// Initialises lazily from the activity's Application if init was never called; a null
		// activity leaves it uninitialised and hits the first error return.
		if (!initialized && activity != null) {
			init(activity.getApplication());
		}
		if (!initialized){
	           LogUtil.e("BRASAREN", "请先初始化SDK,请在applcation oncreate()中调用XYGameSDK.init()初始化SDK");
	           return null;
		}
		if(callBack==null){
	           LogUtil.e("BRASAREN", "IXYGameSdkCallBack 不能为空");
	           return null;
		}
		if(activity==null){
	           LogUtil.e("BRASAREN", "mActivity 不能为空");
	           return null;
		}
		// Replaced on every successful call, even when the cached instance is reused, so
		// onLoginListener reports to the last callback passed.
		UserConfig.ixyGameSdkCallBack = callBack;
		// Only the first activity reaches the constructor; later calls return that instance even
		// for a different activity.
		if (sdkInstance == null) {
			sdkInstance = createSdkInstance(activity);
		}
		return sdkInstance;
	}

	public static Application getmApplication() {
		return application;
	}

	public static void init(Application app) {
		// This overload always turns debug off. It also sets the download path from the external
		// cache dir, or from the internal cache dir when the external one is null.
		setDebug(false);
		
		if (app != null) {
			OkGoNetEngine.okGoInit(app);
			initialized = true;
		} else {
			LogUtil.e("BRASAREN", "application is null");
		}
		File cacheDir = app.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = app.getCacheDir();
		}
		UserConfig.saveDownFilePath = cacheDir.getAbsolutePath()+File.separator;
	}

	/**
	 * Also stores the Application for getmApplication and sets debug from the argument, but leaves
	 * UserConfig.saveDownFilePath as it was.
	 */
	public static void init(Application app, boolean isDebug) {
		setDebug(isDebug);
		application = app;
		
		if (application != null) {
			OkGoNetEngine.okGoInit(app);
			initialized = true;
		} else {
			LogUtil.e("BRASAREN", "application is null");
		}
	}

	public static boolean isChannelDis() {
		return channelDisabled.equals("true");
	}

	public static boolean isConfigInfoInAssets() {
		return configInfoInAssets;
	}

	public static boolean isDebug() {
		return debugMode.equals("true");
	}

	public static void setConfigInfoInAssets(boolean configInfoInAssets) {
		BrasaRen.configInfoInAssets = configInfoInAssets;
	}

	public static void setDebug(boolean debug) {
		if (debug) {
			debugMode = "true";
		} else {
			debugMode = "false";
		}
	}
}
