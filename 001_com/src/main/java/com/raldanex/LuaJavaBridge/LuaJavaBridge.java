/*
 * Static entry points that Lua scripts call through the cocos2d-x bridge. They report device state
 * (battery, network class, memory, identifiers, model), app versions, clipboard copy, APK install
 * and storage directories, which are delegated to StorageUtil. init must run first: it stores the
 * activity, registers the battery receiver and fetches the clipboard. destroy unregisters the
 * receiver.
 */
package com.raldanex.LuaJavaBridge;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.privozo.mychuanqi.AppActivity;
import com.game.StorageUtil;
import com.game.speex.SpeexRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

@SuppressLint("NewApi") 
public class LuaJavaBridge {
	private static AppActivity sActivity = null;
	/**
	 * Lazy caches where "" means not read yet. A failed package lookup leaves them empty, so the
	 * lookup is retried on the next call.
	 */
	private static String versionCode = "";
	private static String innerVersionCode = "";
	/**
	 * Written by mIntentReceiver. ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in
	 * init delivers the current level right away.
	 */
	private static int battery_level = 0;

	private static IntentFilter mIntentFilter = null;

	private static ClipboardManager mClipboard = null;

	private static SpeexRecord speexRecoder = null;

	public static void init(AppActivity cocos2dActivity) {
		sActivity = cocos2dActivity;

		mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
		sActivity.registerReceiver(mIntentReceiver, mIntentFilter);
		// Records the registration so that destroy unregisters at most once.
		mReceiverTag = true;

		mClipboard = (ClipboardManager)cocos2dActivity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static void destroy() {
		if(mReceiverTag){
			mReceiverTag = false;
			sActivity.unregisterReceiver(mIntentReceiver);
		}
	}

	public static int addTwoNumbers(int num1, int num2) {
		int tmp = num1 + num2;
		return tmp;
	}

	/**
	 * Ignores tipInfo and always passes "success". The Lua function reference is released after
	 * the call, so each luaFunc handle is used once.
	 */
	public static void callbackLua(String tipInfo, int luaFunc) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}	

	public static String getAppVersion(){
		if(versionCode.equals("")){
			PackageManager manager;
			PackageInfo info = null;
			manager = sActivity.getPackageManager();
			try {
				info = manager.getPackageInfo(sActivity.getPackageName(), 0);
				versionCode = info.versionName + "";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionCode;
	}

	public static String getAppInnerVersion(){
		if(innerVersionCode.equals("")){
			PackageManager manager;
			PackageInfo info = null;
			manager = sActivity.getPackageManager();
			try {
				info = manager.getPackageInfo(sActivity.getPackageName(), 0);
				innerVersionCode = info.versionCode + "";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return innerVersionCode;
	}
	
	public static void initializePlatform(int luaFunc) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "successed");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static boolean checkPlatformInitialized(){
		return false;
	}

	public static int getBattery(){
		return battery_level;
	}

	private static boolean mReceiverTag = false;
	private static BroadcastReceiver mIntentReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Stores the raw "level" extra without dividing by the battery scale extra.
				battery_level = intent.getIntExtra("level", 0);
			}
		}

	};

	private static ConnectivityManager connectMgr = null;
	private static NetworkInfo info = null;

	// 0 = no network, 5 = Wi-Fi, 1-4 = mobile network class (4 = LTE)
	public static int phoneNetwork(){
		int stat = 0;
		// Refreshes the shared connectMgr and info fields on each call; networkState reuses
		// connectMgr.
		connectMgr = (ConnectivityManager)sActivity.getSystemService(sActivity.CONNECTIVITY_SERVICE);
		info=connectMgr.getActiveNetworkInfo();
		if((info != null) && (info.getType()==ConnectivityManager.TYPE_WIFI)){
			stat=5;
		}else if((info!=null)&&(info.getType() == ConnectivityManager.TYPE_MOBILE)){
			// A mobile subtype not listed in any branch leaves stat at 0, so the result matches
			// "no network" even while connected. For example, HSDPA maps to 2 and LTE to 4.
			int type = info.getSubtype();
			if(type == TelephonyManager.NETWORK_TYPE_GPRS ||
				type == TelephonyManager.NETWORK_TYPE_EDGE ||
				type == TelephonyManager.NETWORK_TYPE_CDMA ||
				type == TelephonyManager.NETWORK_TYPE_1xRTT ||
				type == TelephonyManager.NETWORK_TYPE_IDEN){
				stat = 1;
			}else if(type == TelephonyManager.NETWORK_TYPE_UMTS ||
				type == TelephonyManager.NETWORK_TYPE_HSDPA ||
				type == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
				type == TelephonyManager.NETWORK_TYPE_EVDO_A) {
				stat = 2;
			}else if(type == TelephonyManager.NETWORK_TYPE_HSPA ||
				type == TelephonyManager.NETWORK_TYPE_HSUPA ||
				type == TelephonyManager.NETWORK_TYPE_EVDO_B ||
				type == TelephonyManager.NETWORK_TYPE_EHRPD ||
				type == TelephonyManager.NETWORK_TYPE_HSPAP){
				stat = 3;
			}else if(type == TelephonyManager.NETWORK_TYPE_LTE){
				stat = 4;
			}
		}
		return stat;
	}

	/**
	 * True if any known network is CONNECTED, whereas phoneNetwork looks only at the active
	 * network.
	 */
	public static boolean networkState(){
		if(connectMgr == null){
			connectMgr = (ConnectivityManager)sActivity.getSystemService(sActivity.CONNECTIVITY_SERVICE);
		}
		if(connectMgr == null){ 
			return false;
		}else{
			NetworkInfo[] network = connectMgr.getAllNetworkInfo();
			if(network !=null && network.length > 0){
				for(int i=0; i < network.length; i++){
					if(network[i].getState() == NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}
			return false;
		}
	}

	public static boolean isWifiConnect(){
		boolean boo = false;
		if(phoneNetwork() == 5){
			boo = true;
		}
		return boo;
	}

	private static int totalMemorySize = -1;

	/**
	 * Parses the first line of /proc/meminfo, e.g. "MemTotal: 2048000 kB". Splitting on whitespace
	 * puts 2048000 at index 1, and 2048000/1024 gives 2000 MB. The result is cached once positive,
	 * and an IOException sets and caches 512.
	 */
	public static int getTotalMemory() {
		if(totalMemorySize <= 0){
			String str1 = "/proc/meminfo";
			try {
				FileReader localFileReader = new FileReader(str1);
				BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
				totalMemorySize = Integer.valueOf(localBufferedReader.readLine().split("\\s+")[1]).intValue() / 1024;
				localBufferedReader.close();
			} catch (IOException e) {
				totalMemorySize = 512;
			}
		}
		return totalMemorySize;
	}

	public static int getAvailableMemory() {
		ActivityManager am = (ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Converts available bytes to whole megabytes.
		return (int) (mi.availMem / (1024 * 1024));
	}

	
	/**
	 * Each storage getter may read preferences or run the storage scan in StorageUtil.
	 */
	public static String getOptimalFilesDir1(){
		return StorageUtil.getOptimalFilesDir1();
	}
	
	public static String getOptimalFilesDir2(){
		return StorageUtil.getOptimalFilesDir2();
	}
	
	public static String getOptimalFilesDirCurr(){
		return StorageUtil.getOptimalFilesDirCurr();
	}
	
	public static void setOptimalFilesDirCurr(String dir){
		StorageUtil.setOptimalFilesDirCurr(dir);
	}

	public static int calculateAvailableStorageSize(String path){
		return StorageUtil.calculateAvailableMemorySize(path);
	}

	public static void coppyToBoard(String str){
		ClipData c = ClipData.newPlainText("simple text", str);   
		mClipboard.setPrimaryClip(c);  
	}

	/**
	 * Returns an empty string unless phoneNetwork reports Wi-Fi (5).
	 */
	public static String getMacFromWifi(){
		if(isWifiConnect()){
			WifiManager wifi = (WifiManager) sActivity.getSystemService(Context.WIFI_SERVICE); 
			if (!wifi.isWifiEnabled()) { 
				wifi.setWifiEnabled(true); 
			}
			WifiInfo info = wifi.getConnectionInfo(); 
			return info.getMacAddress();
		}
		return "";
	} 

	public static String getPhoneModel(){ 
		return android.os.Build.MODEL;
	}

	/**
	 * Uses the telephony device id, falling back to ANDROID_ID when that is null.
	 */
	public static String getIMEI(){  
		TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();

		if(IMEI == null) {
			IMEI = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 	
		}
		
		return  IMEI;
	}

	public static void reBoot(){
		if (sActivity != null) {
		}
	}

	/**
	 * Does nothing when there is no activity or the file does not exist; otherwise it opens the
	 * package installer in a new task.
	 */
	public static void installApk(String fileName){
		if (sActivity != null) {
			File file = new File(fileName);
			if(file.exists()){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
				sActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Reads the activity's screen layout. LARGE and any larger size class count as a tablet.
	 */
	public static boolean isTablet(Context context) {
		return (sActivity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
}
