/*
 * Singleton that checks the stored login with the server. requestLogin posts the account number,
 * an MD5 token and the SDK and game ids from UserConfig.initInfo, tagged 10010, the code
 * LoginCheckHandler treats as success. checkLogin stores the activity and callback that the
 * handler uses and then sends the request.
 */
package com.brasaren.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.callback.ResultCallback;
import com.brasaren.constant.UserConfig;
import com.brasaren.ui.ConfirmDialog;
import com.brasaren.ui.WaitDialog;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.MD5;

final class LoginChecker {
	
	private static LoginChecker instance;
	Activity activity;
	WaitDialog waitDialog;
	ResultCallback callback;

	public LoginChecker() {
	}
	
	public synchronized static LoginChecker getInstance(){
		if (instance == null) {
			instance = new LoginChecker();
		}
		return instance;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new LoginCheckHandler(this);
	ConfirmDialog loginDialog;

	/**
	 * @Title: requestLogin
	 * @Description: 验证登录
	 * void 返回类型
	 */
	void requestLogin() {
		HttpParams httpParams = new HttpParams();
		httpParams.put("userid",
				UserConfig.initInfo.getAccountNumber());
		httpParams.put("token",
				MD5.encode(String.valueOf(UserConfig.initInfo.getAccountNumber())
						+ UserConfig.initInfo.getAppkey()));
		httpParams.put("sdkid",
				UserConfig.initInfo.getSdkId());
		httpParams.put("",
				UserConfig.initInfo.getSdktype());
		httpParams.put("",
				UserConfig.initInfo.getGameVersionId());
		HttpUtils.postRequestData(activity, handler,
				"http://api.example:10040/sdkapi/loginController/checkToken",
				httpParams, 10010);
	}

	/**
	 * @Title: checkLogin
	 * @Description: 外部调用的验证接口
	 * @param @param activity
	 * @param @param callback
	 * void 返回类型
	 */
	@SuppressLint("NewApi")
	public void checkLogin(Activity activity, ResultCallback callback) {
		this.activity = activity;
		// When the activity is already destroyed and the float service is bound, the float is
		// re-created through bindFloat. The method then returns without storing the callback or
		// sending the request.
		if (this.activity != null
				&& this.activity.isDestroyed()) {
			FloatManager manager = FloatManager.getInstance();
			boolean bound = manager.isBound();
			if (bound) {
				manager.bindFloat(activity);
				return;
			}
		}
		this.callback = callback;
		requestLogin();
	}
}
