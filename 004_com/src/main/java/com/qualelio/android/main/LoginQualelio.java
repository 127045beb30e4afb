/*
 * Wraps login around a shared login singleton. The constructor builds the account helper from an
 * Activity. init configures logging, records the device id, stores the app ID, key and game
 * version on the singleton, and copies two dictionary assets. Later calls register the caller's
 * callback on the singleton and then post work to the UI thread. init must run before doLogin,
 * because doLogin checks that the singleton holds a non-empty app ID and key; if it does not,
 * doLogin only shows a toast. Logout and account management reuse the ID and key that init stored.
 */
package com.qualelio.android.main;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.PrepareHttpData;
import com.qualelio.android.tool.QualelioTools;
import com.qualelio.pwdlogin.service.QualelioAccountInit;
import com.qualelio.pwdlogin.service.QualelioLogin;

/**
 * 这是一个封装了登录的类
 * 
 *
 */

public class LoginQualelio{
	/**
	 * The account helper is created once per instance and is used for SDK init, for the token
	 * refresh on logout and for exit.
	 */
	private QualelioAccountInit account;
	private Activity mContext;
		
	/**
	 * 创建一个登陆类
	 * @param context 必须是Activity
	 */
	public LoginQualelio(Context context){
		// The cast throws ClassCastException for a context that is not an Activity; the Activity
		// is needed for runOnUiThread and for the toast.
		mContext = (Activity) context;
		//初始化淘米账号
		account = new QualelioAccountInit(mContext);
	}
	
	
	/**
	 * 初始化登陆 设置账号 和version号 
	 */
	public void init(String appID,String loginKey,int version){
		//设置log相关参数
		QualelioDownLog.getDownLog().setDownLogVersion("105");
		// The app ID is also used as the log stid name.
		QualelioDownLog.getDownLog().setStidName(appID);
		QualelioDownLog.getDownLog().setDownLogGameId("10001");
		
		//记录设备IMEI
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; the value is kept on the login singleton.
		String tm_imei = tm.getDeviceId();
		QualelioLogin.getInstance().setTm_imei(tm_imei);
		
		//初始化淘米账号
		account.initQualelioSDK(appID, loginKey);
		
		String datas = new PrepareHttpData().generateBindPhoneDatas("15dsf3","513","1313");
		QualelioLog.getQualelioLog().logd("LoginQualelio  init libtaomee"  + datas);
		// The game version is set on the singleton before its init call runs.
		QualelioLogin.getInstance().setGame_version(version);
		QualelioLogin.getInstance().init(appID, loginKey, 15000, mContext);	
		//拷贝支持中文 图片字符识别文件
		String tessPath = QualelioTools.getRootFilePathHeader(mContext);;
		QualelioTools.CopyAssetsFile(mContext,"dictionary.model",tessPath+"/tessdata/");
		QualelioTools.CopyAssetsFile(mContext,"dictionary.format",tessPath+"/tessdata/");
	}
	
	/**
	 * 进行登录操作
	 * @param loginResponse 回调函数
	 */
	public void doLogin(QualelioCallback loginResponse){
		//如果 初始化信息完整 可以尝试登录				
		if(checkInitSuccess()){
			// The callback is stored on the singleton, then the update check is posted to the UI
			// thread; if checkInitSuccess fails, nothing is stored or posted, so this callback
			// never fires.
			QualelioLogin.getInstance().setmLoginResponse(loginResponse);
			mContext.runOnUiThread(new Runnable() {
			    public void run() {
						QualelioLogin.getInstance().onCheckUpdate();
			    }
			});	
		}
	}
	/**
	 * 切换账号操作
	 * @param loginResponse
	 */
	public void doLogout(QualelioCallback loginResponse){
		// Unlike doLogin, there is no init check here, so the token refresh uses whatever ID and
		// key the singleton holds.
		QualelioLogin.getInstance().setmLoginResponse(loginResponse);
		mContext.runOnUiThread(new Runnable() {
		    public void run() {
		    	account.refreshQualelioToken(QualelioLogin.getInstance().getQualelio_appId(),QualelioLogin.getInstance().getQualelio_appKey());
		    }
		});	
	}
	
	/**
	 * 打开账号管理
	 * @param loginResponse 回调函数
	 */
	public void doManager(QualelioCallback loginResponse){
		// Unlike login and logout, this runs on the calling thread and is not posted to the UI
		// thread.
		QualelioLogin.getInstance().setmLoginResponse(loginResponse);
		QualelioLogin.getInstance().onAccountManager();
	}
	
	/**退出淘米SDK处理*/
	public void doSdkExit(){
		account.exitQualelioSDK();
	}
	
	
	/**
	 * 功能简述：检查登录的必要参数是否完整
	 * */
	private boolean checkInitSuccess(){
		String test_appId,test_appKey;
		boolean flag = true;
		test_appId = QualelioLogin.getInstance().getQualelio_appId();
		test_appKey = QualelioLogin.getInstance().getQualelio_appKey();
		// Both ID and key must be non-null and non-empty; for example, an ID of "" fails and shows
		// the toast.
		if(test_appId==null || test_appId.length() <= 0
				|| test_appKey == null || test_appKey.length() <= 0){
			Toast.makeText(mContext, "请先初始化再进行登录", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}
}
