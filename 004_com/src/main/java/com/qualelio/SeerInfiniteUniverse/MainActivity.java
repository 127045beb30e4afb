/*
 * Unity activity that the game's script side calls into: at start it registers a connectivity
 * receiver and picks a login and payment SDK from the package name, then exposes login, pay,
 * device-capability checks, location, volume and app-launch helpers as public methods. Messages go
 * back to Unity through the object name the game sets with SetRecvObject. Lifecycle, configuration
 * and permission callbacks are forwarded to the U8SDK singleton before the base class handles
 * them, and the back key goes to the SDK's exit flow on channel 0.
 */
package com.qualelio.SeerInfiniteUniverse;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qualelio.SeerInfiniteUniverse.Net.NetBroadcastReceiver;
import com.qualelio.SeerInfiniteUniverse.Net.NetWorkUtils;
import com.qualelio.SeerInfiniteUniverse.QualeLioSDK.QualeLioSDKManager;
import com.qualelio.SeerInfiniteUniverse.U8SDK.U8SDKManager;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

public class MainActivity extends UnityPlayerActivity {  
	
	/**
	 * 0 for the U8SDKManager channel, 1 for QualeLioSDKManager, 9999 for builds with neither; set
	 * once by InitSDK.
	 */
	private int _channel; //渠道  
	/**
	 * Empty until SetRecvObject is called; the two-argument SendMessage sends nothing while it is
	 * empty.
	 */
	private String mGameObjName = "";  
	private AudioManager audio;
	
	private final String TAG = "Unity";
	/**
	 * Non-null only on channel 0; login, logout, pay and the back key use it.
	 */
	private U8SDKManager u8SDK = null;
	/**
	 * Non-null only on channel 1.
	 */
	private QualeLioSDKManager _qualelioSDK;
	private Context context;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		
		super.onCreate(savedInstanceState);  
		context = this;
		
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		/****************************SDK初始化部分（分渠道）****************************/
		
		NetBroadcastReceiver netstate = new NetBroadcastReceiver(this);          
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // 注册广播
        registerReceiver(netstate, intentFilter);
        // Runs the receiver once directly so the current network state is handled at startup, not
        // only on the first broadcast.
        netstate.onReceive(this, null);
         
        Init();

	}  
	
	public void Init()
	{
        String packname = getPackageName();
       
        ShowLog("包名：" + packname);
  
		// Two package names select channel 1, one selects 9999, and any other package falls
		// through to channel 0.
		if(packname.equals("com.qualelio.SeerInfiniteUniverse.qualelio") || packname.equals("com.qualelio.wplan"))
		{
			InitSDK(1); //QualeLio
		}else if(packname.equals("com.qualelio.SeerInfiniteUniverse.normal"))
		{
			InitSDK(9999); //Normal
		}else
		{
			InitSDK(0); //U8
		}
	}
	
	private void InitSDK(int channelIndex)
	{
		_channel = channelIndex; 
		ShowLog("channel：" + channelIndex);  
		// Channel 9999 hits the default branch, so neither SDK manager is created.
		switch (channelIndex) 
		{  
			//U8
			case 0:
				u8SDK = new U8SDKManager(this); //创建u8SDK实例
				break;  
			//QualeLio
			case 1: 
				_qualelioSDK = new QualeLioSDKManager(this);
			    break;  
			default:
				break;
		}  
		
	}
	
	// unity接口：SetRecvObject  
    // 该接口的作用是让原生层获取unity层的对象名称，用于原生层给unity层发送消息的时候使用  
	public void SetRecvObject(String objectName)
	{
	    mGameObjName = objectName;
	}
	
	public void SendMessage(String functionName, String data)
	{
		// Sends only when function name, data and receiver object are all non-empty; a null still
		// passes, since "".equals(null) is false.
		if(!"".equals(functionName) && !"".equals(data) && !"".equals(mGameObjName))
		{
			UnityPlayer.UnitySendMessage(mGameObjName, functionName, data); 
		}
	}
	
	public void SendMessage(String functionName)
	{
		// Data is sent as an empty string, and mGameObjName is not checked here.
		if(!"".equals(functionName))
		{
			UnityPlayer.UnitySendMessage(mGameObjName, functionName, ""); 
		}
	}
	
	// 登陆  
	public void login() 
	{  
		// Requires channel 0, the only path that creates u8SDK.
		u8SDK.Login();
	}
	
	//退出登陆
	public void logout()
	{
	    u8SDK.Logout();
	}
	
	//提交角色信息接口
	public void submitExtraData(String roleData)
	{
		if(u8SDK != null)
		u8SDK.submitExtraData(roleData);
	}
	  
	// 支付  
	public void pay(String roleinfo) 
	{ 
		u8SDK.Pay(roleinfo);
	}
	
	public void QualelioLogin()
	{
	     // Requires channel 1, the only path that creates _qualelioSDK.
	     _qualelioSDK.Login();
	}
	
	public void QualelioPay(String payinfo)
	{
	     _qualelioSDK.Pay(payinfo);
	}
	
	public void QualelioChangeAccount() {
		// The worker thread only posts back to the UI thread, so ChangeAccount always runs on the
		// main thread.
		new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _qualelioSDK.ChangeAccount();
                    }
                });
            }
        }).start();
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/*****************************判断手机性能并报给程序****************************/
	
	/////判断手机性能（1-4，数值越大配置越低）
	public int GetPhoneLevel()
	{
		// Starts at the lowest level and is raised only when a whole set of thresholds is met;
		// frequency is in kHz, memory in bytes.
		int phLevel = 4;

		int _cpuCoreNum = DeviceInfo.getNumberOfCPUCores();
		int _cpuMaxFreq = DeviceInfo.getCPUMaxFreqKHz();
		long _totalMemory = DeviceInfo.getTotalMemory(context); 

		//按CPU核心数、最大频率和总内存分级
		if(_cpuCoreNum >= 8 && _cpuMaxFreq >= 2300000 && _totalMemory >= 1024 * 1024 * 1024 * 3.2)
		{
			// Example: 8 cores at 2400000 kHz with 4 GiB passes, as the limit 1024*1024*1024*3.2
			// is 3435973836.8; the int product 1073741824 fits and is promoted to double by the
			// 3.2, so nothing overflows.
			phLevel = 1;
		}
		else if(_cpuCoreNum >= 4 && _cpuMaxFreq >= 1980000 && _totalMemory >= 1024 * 1024 * 1024 * 2.2)
		{
			// Needs 4+ cores, at least 1980000 kHz and 2362232012.8 bytes; e.g. 8 cores at 2400000
			// kHz with 3 GiB (3221225472 bytes) misses level 1 only on memory and lands here.
			phLevel = 2;
		}else if(_cpuCoreNum >= 4 && _cpuMaxFreq >= 1880000 && _totalMemory >= 1024 * 1024 * 1024 * 2.2)
		{
			// Same core and memory limits as level 2, so this only catches frequencies from
			// 1880000 up to 1979999 kHz.
			phLevel = 3;
		}

		return phLevel;
	}
	
	/////判断是否可继续进行游戏
	public boolean IsCanRunGame(int ramSize) 
	{
		//获取可用内存（Byte）
		long _size;

		// ramSize is compared directly with this value, so it must be in the same unit; as an int
		// it cannot exceed 2147483647.
		_size= DeviceInfo.getAvailableMemory(context);
		//可用内存小于要求值时返回false
		if(_size < ramSize)
		{
			return false;
		}
		return true;
	}
	
	//打开自己SDK之外的程序，参数（程序链接、程序包名、未安装时的提示文字）
	public void OpenOtherAppByUrl(String str_url, String str_pkName, String str_tips)
	{
		boolean install;
	    // Launches only when the target package is installed; otherwise the caller's tips text is
	    // shown as a long toast.
	    install = CheckPackingInfo(str_pkName);
	    if(install == false)
	    {
	    	Toast.makeText(this, str_tips, Toast.LENGTH_LONG).show();
	    }else
	    {
	    	Intent intent=new Intent();
	    	// NEW_TASK opens the target in its own task; the data URI picks which installed app
	    	// handles the intent.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intent.setData(Uri.parse(str_url));
	    	startActivity(intent);
	    }
	}
	
	private boolean CheckPackingInfo(String pkName)
	{    
	    PackageInfo packageInfo = null;  
	    try {    
	        // Flags 0 asks for no extra details; a missing package throws and leaves packageInfo
	        // null.
	        packageInfo = getPackageManager().getPackageInfo(pkName, 0);
	    } catch (PackageManager.NameNotFoundException e) {}
	    if (packageInfo == null) {
	        return false;
	    }else{
	    	return true;
	    }
	}
	
	//获取手机信息   
	public String GetSystemData()
	{
		String str = "";
		String str_PhoneName = "";
		String str_RAM = "";
		int _cpuCoreNum = DeviceInfo.getNumberOfCPUCores();
		int _cpuMaxFreq = DeviceInfo.getCPUMaxFreqKHz();
		long _totalMemory = DeviceInfo.getTotalMemory(context); 
		long _availMem = DeviceInfo.getAvailableMemory(context);
		long _availRom = DeviceInfo.getAvailableInternalMemorySize();
	     
		str_PhoneName = DeviceInfo.getSystemProp("ro.board.platform", "unknown");
		// str_RAM holds the baseband property and is written under the devName label.
		str_RAM = DeviceInfo.getSystemProp("ro.boot.baseband", "unknown");
	     
		//获取内置存储空间路径
		String Rom_Path = DeviceInfo.getInternalMemoryPath(context);
		// Replaced so the summary ends in "|" rather than the text "null".
		if(Rom_Path == null) Rom_Path = "";
	    
		// Fields are separated by "|", with the storage path last and unlabelled.
		str = "设备信息--CPU核数:" + _cpuCoreNum + "|--最大CPU频率:" + _cpuMaxFreq + "|--RAM:" + _totalMemory + "|--availRAM:" + _availMem + "|--availRom:" + _availRom + "|--cpuName:" + str_PhoneName + "|--devName:" + str_RAM + "|" + Rom_Path;
	     
		Log.e(TAG, "屏幕分辨率：" + GetScreenDensity());
		Log.e(TAG, "网络类型：" + NetWorkUtils.getAPNType(context));
		Log.e(TAG, "设备号：" + DeviceInfo.GetDeviceID(context));
		Log.e(TAG, "系统名字：" + DeviceInfo.GetOSName());
		Log.e(TAG, "设备信息：" + str);
		
		return str;
	}
	
	/*****************************判断手机性能并报给程序END****************************/
	/////////////////////////////////////////////////////////////////////////////////
	
	public void ShowLog(String log)
	{
		Log.e(TAG, log);
	}
	
	//获取屏幕尺寸  
	public String GetScreenDensity() 
	{
	    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
	    // Raw pixel size such as "1080x1920", not a density value.
	    String dispTemp = mDisplayMetrics.widthPixels + "x" + mDisplayMetrics.heightPixels;
	    return dispTemp;
	}
	
	public boolean GPSIsOpen()
	{
		return GetDistanceForGPS.GPSIsOPen(context);
	}
	
	public String GetLatAndLon()
	{
	    String str_Data = GetDistanceForGPS.GetLatAndLon(context);
	    // A null from the helper becomes a fixed text, so Unity never receives null.
	    if (str_Data == null)
	        str_Data = "未获取到！";
	    Log.e(TAG, "经纬度：" + str_Data);
	    return str_Data;
	}
	
	public float GetDistance(float lat1, float lon1, float lat2, float lon2)
	{
	    // Result is in meters, and 0 when the calculation throws.
	    return GetDistanceForGPS.GetDistance(lat1, lon1, lat2, lon2);
	}
	
	
	//////////////获取手机存储设备可用空间大小
	public long GetAvailableExternalMemorySize()
	{
	    return DeviceInfo.getAvailableExternalMemorySize();
	}
	
	public int GetStreamVolume()
	{
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public int GetStreamMaxVolume()
	{
		return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	 
	 //////////////////////////////////////////////////////////////////////
	 /***************************用户生命周期****************************/
	 /////////////////////////////////////////////////////////////////////
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onStart(){
		// Each lifecycle callback reaches the U8SDK singleton before the base class, on every
		// channel, not only when u8SDK exists.
		U8SDK.getInstance().onStart();
		super.onStart();
	}
	@Override
	public void onPause(){
		U8SDK.getInstance().onPause();
		super.onPause();
	}
	@Override
	public void onResume(){
		U8SDK.getInstance().onResume();
		super.onResume();
	}
	@Override
	public void onNewIntent(Intent intent){
		U8SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}
	@Override
	public void onStop(){
		U8SDK.getInstance().onStop();
		super.onStop();
	}
	@Override
	public void onDestroy(){
		U8SDK.getInstance().onDestroy();
		super.onDestroy();
	}
	@Override
	public void onRestart(){
		U8SDK.getInstance().onRestart();
		super.onRestart();
	}

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
       boolean result = false;
       switch(keyCode)
       {
    	   // Volume keys adjust the music stream with the system slider and a click, and return
    	   // true so the default handling does not run as well.
    	   case KeyEvent.KEYCODE_VOLUME_DOWN: // -
    		   audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
    				   AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    		   result = true;
    	        break;
         	//系统键监听
       		case KeyEvent.KEYCODE_VOLUME_UP:
       			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
       					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
       			result = true;
       			break;
       		//返回键
           case KeyEvent.KEYCODE_BACK:
   				 // Back is always consumed; only channel 0 reacts, by starting the SDK exit flow,
   				 // so on other channels the key does nothing.
   				 if(_channel == 0)
   				 {
   					u8SDK.ExitGame();
   				 }
   	             result = true;
   	             break;
           default:
	            result = super.onKeyDown(keyCode, event);
	            break;
       }
       return result;
   }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		U8SDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

	public boolean StopGooglePayServer()
    {
        try {
            // Reads private platform fields by reflection: ContextImpl.mPackageInfo, then its
            // mServices map from each Context to its bound ServiceConnections. A missing field or
            // an access error lands in the catch and yields false.
            Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
            Field mPackageInfoField = contextImplClass.getDeclaredField("mPackageInfo");
            mPackageInfoField.setAccessible(true);

            //获取 mPackageInfo
            Object mPackageInfo = mPackageInfoField.get(UnityPlayer.currentActivity.getBaseContext());

            //字段mPackageInfo变量的类型
            Class packageInfo = mPackageInfoField.getType();
            Log.e(TAG, "Declared Field:" + packageInfo.getName());
            //获取mPackageInfo里面的变量
            Field servicesField = packageInfo.getDeclaredField("mServices");
            servicesField.setAccessible(true);
            ArrayMap<Context, ArrayMap<ServiceConnection, Object>> mServices = null;
            // Below KitKat the map is not read and the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mServices = (ArrayMap<Context, ArrayMap<ServiceConnection, Object>>) servicesField.get(mPackageInfo);
            }

            if (mServices == null) {
                return false;
            }

            Log.e(TAG, "servicesField Field:" + servicesField.getType().getName());
            Log.e(TAG, "Size:" + mServices.size());

            for (Context mContext : mServices.keySet()) {
                for (ServiceConnection serviceConnection : mServices.get(mContext).keySet()) {
                    Log.e(TAG, "ContextName:" + mContext.toString() + "--ConnectionName:" + serviceConnection.toString());

                    // Only the first connection whose text contains "<native proxy object>" is
                    // unbound, and the method returns true at once; any later match stays bound.
                    if (serviceConnection.toString().contains("<native proxy object>")) {
                        UnityPlayer.currentActivity.unbindService(serviceConnection);
                        return true;
                    } 
                    else { 
                        Log.e(TAG, "ContextName:" + mContext.toString() + "--ConnectionName:" + serviceConnection.toString());
                    }
                }
            }

        } catch (Exception exception) {
              exception.printStackTrace();
	}
        return false;
    }
}
