/*
 * Holds the shared login state for the SDK and drives the login flow. init stores the app id, key,
 * timeout and Activity. onCheckUpdate runs the update check and then onAutoLogin, which reads the
 * most recent stored login record and either logs in without asking or opens a login dialog.
 * userLogin and userAutoLogin build request parameters through getLoginParams or
 * getAutoLoginParams, send them with DialogAsyncTaskManager and handle the reply in a listener.
 * Other classes read the shared values (token, ids, timeout, debug flag) through getInstance, so
 * init and setmLoginResponse must run before any login call.
 */
package com.qualelio.pwdlogin.service;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualelio.android.intf.JSONHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.view.AccountManagerDialog;
import com.qualelio.pwdlogin.view.AccountSwitchDialog;
import com.qualelio.pwdlogin.view.LoginDialog;
import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.qualelio.pwdlogin.view.VisitorLoadingDialog;
import com.qualelio.pwdlogin.view.VisitorSetPwdDialog;

import java.util.Hashtable;

import org.json.JSONException;

public class QualelioLogin {

	/**
	 * Single shared instance, created on the first getInstance call; getmQualelioLogin returns
	 * this field without creating it, so it can return null.
	 */
	private static QualelioLogin mQualelioLogin;
	
	/**
	 * Used as the Context for every dialog, the login record store and the parameter builders;
	 * null until init runs.
	 */
	private Activity activity;
	
	private int timeout;	
	
	private boolean isDebugMode;
	
	private QualelioCallback mLoginResponse;
	
	private LoginManager mLoginManager;
	
	private String userName;
	
	private String userId;
	
	private String session;
	
	private boolean isAccountSwitch = false;
	
	/**
	 * Starts empty, and getQualelio_Token treats empty or null as missing, which starts SDK
	 * initialisation.
	 */
	private String qualelio_Token = "";
	
	private String qualelio_appId;
	
	private String qualelio_appKey;

	private String tm_imei;
	
	private int game_version;
	/**
	 * 点击了设置密码按钮后为true，不再显示自动登录结果
	 */
	private boolean notShowResult = false;
	
	private String mIsRemember;
	
	//设置帐号如果已锁定需要等待的最大时间
	private int max_lock_sec = 0;
	
	private QualelioLogin(){
		
	}
	
	public static QualelioLogin getInstance(){
		if (mQualelioLogin==null) {		
			QualelioLog.getQualelioLog().logd("QualelioLogin getInstance = null");
			mQualelioLogin = new QualelioLogin();
		}
		
		return mQualelioLogin;
	}
	
	/**
	 * Must run before any login method, since they all pass activity to dialogs and request
	 * builders; the login callback and game version have their own setters and are not set here.
	 */
	public void init(String appId,String appKey,int timeout,Activity activity){
		this.timeout = timeout;
		this.activity = activity;
		
		this.qualelio_appId = appId;
		this.qualelio_appKey = appKey;
	}
	
	/**
	 * 游戏启动的时候调用更新信息。
	 * 更新完成后调用onAutoLogin();
	 */
	public void onCheckUpdate() {
		// The callback ignores its type and result, so auto login starts after every outcome the
		// update manager reports: no update, error, or the user declining an optional update.
		QualelioUpdateManager.getInstance().checkUpdate(this.activity, new QualelioUpdateManager.QualelioUpdateCallback() {
			
			@Override
			public void callback(int type,String reslut) {
				onAutoLogin();
			}
		});
	}
		
	/**
	 * 执行自动登录。如果本地没有登录记录，则显示登录界面。
	 * 如果最近的登录记录记住了密码或是游客，则自动登录，否则显示登录界面。
	 */
	public void onAutoLogin(){
		LoginRecordsManager loginRecordsManager = new LoginRecordsManager(activity);
		LoginRecordObject   loginRecordObject   = loginRecordsManager.getRecentLoginRecord();
		if (loginRecordObject!=null) {
			String userName = loginRecordObject.getUserName();
	    	   
	        String pwd = loginRecordObject.getPwd();
	            
	        String isRemember = loginRecordObject.getIsRemember();

	        String loginKey = loginRecordObject.getLoginKey();
	        QualelioLog.getQualelioLog().logd("onAutoLogin userName:"+userName+"isRemember:"+isRemember);
	            
			// Only "yes" (password remembered) or "visitor" records log in without asking; any
			// other value, such as "no", opens LoginDialog prefilled with the stored user name,
			// and no record at all opens the main login dialog.
			if ("yes".equals(isRemember)||"visitor".equals(isRemember)) {
				
				userAutoLogin(userName, pwd, isRemember, loginKey);
			}else{
				LoginDialog loginDialog = new LoginDialog(activity);
				loginDialog.setmUserName(userName);
				loginDialog.show();
			}
		}else{
			MainLoginDialog mainLoginDialog = new MainLoginDialog(activity);
			mainLoginDialog.show();
		}
	}
	
	public void deleteLoginRecords(){
		LoginRecordsManager loginRecordsManager = new LoginRecordsManager(activity);
		loginRecordsManager.deleteLoginRecords();
	}	
	
	/**
	 * 用户登陆。
	 * @param userName
	 * @param pwd
	 * @param isRemember
	 */
	@SuppressWarnings("unchecked")
	public void userLogin(final String userName,final String pwd,String isRemember){
		
		// Runs when the request completes; only when parseHttpResult accepts the reply are userId
		// and session read from the JSON and stored on this instance, so a rejected reply produces
		// no callback here.
		DialogAsyncTaskManager.AsyncTaskListener listener=new DialogAsyncTaskManager.AsyncTaskListener() {
			
			@Override
			public void result(String result) {
				if (QualelioHttpResult.parseHttpResult(activity, result)) {
					String uid = Util.doJson(result, "userId");
					String session = Util.doJson(result, "session");
					
					setUserName(userName);
					setUserId(uid);
					setSession(session);
					// The table is turned into a JSON string by JSONHelper and sent with code
					// 1010001; if serialising throws, 1010006 is sent with an empty string
					// instead.
					Hashtable hashUser = new Hashtable();
					hashUser.put("userId", uid);
					hashUser.put("userName", userName);
					hashUser.put("session", session);
					try {
						String temp_result = JSONHelper.toJSON(hashUser).toString();
						
						mLoginResponse.onSuccess(1010001,temp_result);
					} catch (JSONException e) {
						e.printStackTrace();
						mLoginResponse.onSuccess(1010006,"");
						
					}
										
				}	
			}
		};
		
		// No loading dialog is passed here, unlike userAutoLogin; the request goes out only when
		// getLoginParams returns non-null, so an unknown isRemember value or fields that fail
		// validation send nothing.
		DialogAsyncTaskManager dialogAsyncTaskManager = new DialogAsyncTaskManager(null, listener);
		String param = getLoginParams(activity, userName, pwd, isRemember);
		if (param != null) {
			dialogAsyncTaskManager.getHttpRequest("https://account.example/account_service.php", param);
		}
	}
	
	/**
	 * 自动登陆
	 * @param userName
	 * @param pwd
	 * @param isRemember 记住密码（yes:记住，no:不记住，visitor:游客）
	 */
	public void userAutoLogin(final String userName,
			final String pwd, String isRemember, String loginKey) {
		
		// Reset on every attempt, so an earlier tap on the set-password button does not hide this
		// attempt's result.
		notShowResult = false;
		
		final VisitorLoadingDialog visitorDialog = new VisitorLoadingDialog(
				activity, Util.getResId(activity, "qualelio_account_dialog_theme",
						"style"), Util.getResId(activity,
						"qualelio_account_visitor_loading", "layout"));
		visitorDialog.setDialogSize(350, 210);
		visitorDialog.setCanCancele(false);
		visitorDialog.setShowText(1, "玩命登录中...");

		// isRemember must not be null. Visitors see button 1 (set password), remembered users see
		// a welcome line with their name and no button 1, and button 2 is visible in both cases.
		if (isRemember.equals("visitor")) {
			visitorDialog.setShowText(2, "你现在是游客,帐号不安全,赶快设置密码!");
			visitorDialog.setBtnVisible(1, View.VISIBLE);
		}else if(isRemember.equals("yes")){
			visitorDialog.setShowText(2, "淘米用户" + userName + ",欢迎你");
			visitorDialog.setBtnVisible(1, View.GONE);
		}
		visitorDialog.setBtnVisible(2, View.VISIBLE);
		DialogAsyncTaskManager.AsyncTaskListener listener = new DialogAsyncTaskManager.AsyncTaskListener() {
			
			@Override
			public void result(String result) {
				// After the user has left for the set-password dialog, a null inflater is passed
				// so the result is not shown in the dismissed loading dialog; a false return from
				// parsAutoLoginResult falls back to the account switch dialog.
				LayoutInflater visitorLayoutInflater = null;
				if (!notShowResult) {
					visitorLayoutInflater = visitorDialog.getLayoutInflater();
				}
				
				boolean temp;	
					temp = QualelioAccountTool.parsAutoLoginResult( visitorLayoutInflater, activity, userName, pwd, result, isRemember, loginKey);				
				if (!temp) {
					AccountSwitchDialog asdialog = new AccountSwitchDialog(activity);
					asdialog.show();			
				}
			
			}
		};
		final DialogAsyncTaskManager dialogAsyncTaskManager = new DialogAsyncTaskManager(
				visitorDialog, listener);
		// Set before getHttpRequest so that it applies to this request.
		dialogAsyncTaskManager.setBeforeSleep(2);
		visitorDialog.setOnClickListener( new VisitorLoadingDialog.VisitorLoadingOnClickListener() {
			
			@Override
			public void onClick(int btnType, View btnView) {
				// Button 1 sets notShowResult before dismissing, so the still-running request's
				// listener skips the loading dialog's layout; button 2 cancels the request before
				// opening the account switch dialog.
				if (btnType == 1) {
					notShowResult = true;
					visitorDialog.dismiss();
					VisitorSetPwdDialog visitorSetPwdDialog = new VisitorSetPwdDialog(activity,userName,pwd);
					visitorSetPwdDialog.show();
				}else if (btnType == 2) {
					dialogAsyncTaskManager.cancelAsyncTask();	
					visitorDialog.dismiss();
					AccountSwitchDialog asdialog = new AccountSwitchDialog(activity);
					asdialog.show();				
				}
			}
		});
		String param = getAutoLoginParams(activity, userName, pwd, isRemember, loginKey);
		if (param != null) {
			dialogAsyncTaskManager.getHttpRequest("https://account.example/account_service.php", param);
		}
	}
	
	/**
	 * 获取登录时发送的请求参数
	 * @param userName
	 * @param pwd
	 * @param isRemember 记住密码（yes:记住，no:不记住，visitor:游客）
	 * @return
	 */
	public String getLoginParams(Context context,String userName,String pwd,String isRemember){
		
		String param = null;
		
		// Returns null for any isRemember other than "visitor", "yes" or "no", and when fiedsValid
		// returns -1.
		if (isRemember.equals("visitor")) {
			param = QualelioHttpParams.getVisitorLoginParams(userName,pwd);
        }else if (isRemember.equals("yes") || isRemember.equals("no")) {
        	String phoneNum = "";
        	int length = QualelioAccountTool.fiedsValid(activity, userName, pwd);
        	if (length!=-1) {
        		// The fiedsValid result is sent as a string, and only the value 255 also sends the
        		// user name as the phone number: 255 gives phoneNum = userName, and any other
        		// valid result keeps phoneNum empty.
        		int index = length==255?length:-1;
				if (index!=-1) {
					phoneNum = userName;
				}
				param = QualelioHttpParams.getNormalLoginParams(length+"", phoneNum, userName, pwd);
            }
        }
		
		return param;
	}
	
	/**
	 * Works like getLoginParams except that "no" gives null, matching the values onAutoLogin sends
	 * here, and the stored loginKey is added to the request.
	 */
	public String getAutoLoginParams(Context context,String userName,String pwd,String isRemember,String loginKey){
		
		String param = null;
		
		if (isRemember.equals("visitor")) {
			param = QualelioHttpParams.getVisitorLoginParams(userName,pwd);
        }else if (isRemember.equals("yes")) {
        	String phoneNum = "";
        	int length = QualelioAccountTool.fiedsValid(activity, userName, pwd);
        	if (length!=-1) {
        		int index = length==255?length:-1;
				if (index!=-1) {
					phoneNum = userName;
				}
				param = QualelioHttpParams.getAutoLoginParams(length+"", phoneNum, userName, pwd, loginKey);
            }
        }
		
		return param;
	}
	
	public int getTimeout() {
		return timeout;
	}
	
	public boolean isDebugMode() {
		return isDebugMode;
	}
	
	
	public Context getContext(){
		return activity;
	}
	
	public static QualelioLogin getmQualelioLogin() {
		return mQualelioLogin;
	}
	
	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getSession() {
		return session;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public QualelioCallback getmLoginResponse() {
		return mLoginResponse;
	}

	public void setmLoginResponse(QualelioCallback mLoginResponse) {
		this.mLoginResponse = mLoginResponse;
	}

	public LoginManager getmLoginManager() {
		return mLoginManager;
	}

	public String getQualelio_Token() {
		// A missing token starts SDK initialisation with the stored app id and key; the field is
		// read after that call, so it holds whatever initQualelioSDK left through
		// setQualelio_Token, possibly still empty.
		if (qualelio_Token==null||qualelio_Token.length()<=0) {
			QualelioAccountInit qualelioAccountInit = new QualelioAccountInit(activity);
			qualelioAccountInit.initQualelioSDK(QualelioLogin.getInstance().getQualelio_appId(), QualelioLogin.getInstance().getQualelio_appKey());
		}
		return qualelio_Token;
	}

	public void setQualelio_Token(String qualelio_Token) {
		this.qualelio_Token = qualelio_Token;
	}
	
	public String getTm_imei() {
		return tm_imei;
	}

	public void setTm_imei(String tm_imei) {
		this.tm_imei = tm_imei;
	}

	public String getQualelio_appId() {
		return qualelio_appId;
	}

	public void setQualelio_appId(String qualelio_appId) {
		this.qualelio_appId = qualelio_appId;
	}

	public String getQualelio_appKey() {
		return qualelio_appKey;
	}

	public void setQualelio_appKey(String qualelio_appKey) {
		this.qualelio_appKey = qualelio_appKey;
	}
	
	public int getGame_version() {
		return game_version;
	}

	public void setGame_version(int game_version) {
		this.game_version = game_version;
	}
	

	public void onAccountSwitch() {
		AccountSwitchDialog asdialog = new AccountSwitchDialog(activity);
		asdialog.setfromDialog(null);
		asdialog.show();	
	}

	public boolean isAccountSwitch() {
		return isAccountSwitch;
	}

	public void setAccountSwitch(boolean isAccountSwitch) {
		this.isAccountSwitch = isAccountSwitch;
	}

	
	public void onAccountManager() {
		AccountManagerDialog accountManagerDialog = new AccountManagerDialog(activity);
		accountManagerDialog.show();
	}

	public String getmIsRemember() {
		return mIsRemember;
	}
	
	/**
	 * 设置是否开启调试模式
	 * @param isDebugMode
	 */
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}

	public void setmIsRemember(String mIsRemember) {
		this.mIsRemember = mIsRemember;
	}
	
	
	/**
	 * 设置帐号如果已锁定需要等待的最大时间
	 * @param max_lock_sec
	 */
	public void setMaxLockSec(int max_lock_sec) {
		this.max_lock_sec = max_lock_sec;
	}
	
	public int getMaxLockSec() {
		return this.max_lock_sec;
	}
}
