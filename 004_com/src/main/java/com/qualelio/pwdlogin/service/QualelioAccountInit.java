/*
 * Fetches the login token and the maximum lock time from the account service and stores them on
 * the QualelioLogin singleton, then fires the optional AccountInitCallback. The callback runs
 * after every reply, success or failure, so it alone does not tell whether init worked.
 * refreshQualelioToken clears the token before running init again. exitQualelioSDK only clears the
 * singleton's state and sends no request.
 */
package com.qualelio.pwdlogin.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.common.Util;

/**
 * 账号 SDK 的初始化：向账号服务取本机的登录令牌（一键登录短信带着它）和帐号锁定等待时间，
 * 取完后回调 AccountInitCallback。
 */
public class QualelioAccountInit {

	public interface AccountInitCallback {
		void callback();
	}

	private static final String INIT_URL = "http://account.example/account_service.php";

	private Activity activity;
	/**
	 * The field is read when the reply arrives, so setting it after initQualelioSDK but before the
	 * reply still takes effect.
	 */
	private AccountInitCallback callback = null;

	public QualelioAccountInit(Activity activity) {
		this.activity = activity;
	}

	public void setOnAccountInitCallback(AccountInitCallback callback) {
		this.callback = callback;
	}

	public void initQualelioSDK(String appId, String appKey) {
		final String params = QualelioHttpParams.getInitParams(appId, appKey);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				return Util.httpGet(INIT_URL, params);
			}

			@Override
			protected void onPostExecute(String result) {
				if ("0".equals(Util.doJson(result, "status_code"))) {
					String token = Util.doJson(result, "token");
					// A missing token leaves the stored one unchanged.
					if (token != null) {
						QualelioLogin.getInstance().setQualelio_Token(token);
					}
					String lockSec = Util.doJson(result, "max_lock_sec");
					try {
						// A missing or non-numeric max_lock_sec stores 0; for example, "30" stores
						// 30.
						QualelioLogin.getInstance().setMaxLockSec(lockSec == null ? 0 : Integer.parseInt(lockSec));
					} catch (NumberFormatException e) {
						QualelioLogin.getInstance().setMaxLockSec(0);
					}
				} else {
					QualelioLog.getQualelioLog().loge("QualelioAccountInit init failed: " + result);
				}
				if (callback != null) {
					callback.callback();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 重新取令牌（切换帐号前）。
	 */
	public void refreshQualelioToken(String appId, String appKey) {
		// Because it is cleared first, the token stays empty until a new reply arrives, and it
		// remains empty if that init fails.
		QualelioLogin.getInstance().setQualelio_Token("");
		initQualelioSDK(appId, appKey);
	}

	/**
	 * 退出：丢掉令牌和当前登录状态。
	 */
	public void exitQualelioSDK() {
		QualelioLogin.getInstance().setQualelio_Token("");
		QualelioLogin.getInstance().setUserName(null);
		QualelioLogin.getInstance().setUserId(null);
		QualelioLogin.getInstance().setSession(null);
		QualelioLogin.getInstance().setmIsRemember(null);
	}
}
