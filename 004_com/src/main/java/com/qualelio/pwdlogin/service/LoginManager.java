/*
 * Checks a user name and password, sends the login request off the UI thread and reports the
 * outcome through LoginResponse on the UI thread. On status_code "0" it stores a local record with
 * the password hashed twice by MD5, sets the remember flag on the QualelioLogin singleton and
 * calls loginSuc with the returned user id and session. Every other outcome calls loginFail.
 */
package com.qualelio.pwdlogin.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;

/**
 * 帐号密码登录：检查输入，向账号服务登录，成功后保存登录记录并回调 loginSuc。
 */
public class LoginManager {

	private static final String LOGIN_URL = "https://account.example/account_service.php";

	private Activity activity;
	/**
	 * Holds the last login task started, which callers can reach through getmAutoLoginASynTask.
	 */
	private AsyncTask<String, Void, String> mAutoLoginASynTask = null;

	public LoginManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param isRemember 记住密码（yes:记住，no:不记住）
	 * @param showProgress 请求期间是否显示等待框
	 */
	public void doLogin(final String userName, final String pwd, final String isRemember, boolean showProgress,
			final LoginResponse response) {
		// A result of -1 rejects the input and returns without calling response. Any other value
		// is sent as udid_type.
		final int udidType = QualelioAccountTool.fiedsValid(activity, userName, pwd);
		if (udidType == -1) {
			return;
		}
		if (pwd == null || pwd.trim().length() == 0) {
			response.loginFail(-1, "请输入密码");
			return;
		}
		final String name = userName.trim();
		// Type 7 also sends the trimmed name as the phone field; other types send an empty phone.
		String phone = udidType == 7 ? name : "";
		// The params builder hashes the trimmed password itself, so the plain text is passed here.
		final String params = QualelioHttpParams.getNormalLoginParams(udidType + "", phone, name, pwd.trim());
		// The dialog is not cancelable, so it closes only in onPostExecute.
		final ProgressDialog progressDialog = showProgress ? new ProgressDialog(activity) : null;
		if (progressDialog != null) {
			progressDialog.setMessage("登录中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		mAutoLoginASynTask = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... args) {
				return Util.httpGet(LOGIN_URL, params);
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (result == null || result.length() == 0) {
					response.loginFail(-1, "网络不给力，请再试一次");
					return;
				}
				String status_code = Util.doJson(result, "status_code");
				if ("0".equals(status_code)) {
					String userId = Util.doJson(result, "userId");
					String session = Util.doJson(result, "session");
					LoginRecordsData loginRecordsData = new LoginRecordsData(activity);
					// This stores the same double-MD5 digest that the request sent as passwd.
					loginRecordsData.addLoginRecord(name, Util.MD5(Util.MD5(pwd.trim())), isRemember, "-1");
					QualelioLogin.getInstance().setmIsRemember(isRemember);
					response.loginSuc(name, userId, session);
				} else {
					// A missing or non-numeric status_code keeps -1 as the code passed to
					// loginFail, since parseInt throws NumberFormatException for both.
					int code = -1;
					try {
						code = Integer.parseInt(status_code);
					} catch (NumberFormatException e) {
					}
					response.loginFail(code, QualelioHttpResult.getErrorMessage(status_code));
				}
			}
		};
		mAutoLoginASynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public AsyncTask<String, Void, String> getmAutoLoginASynTask() {
		return mAutoLoginASynTask;
	}
}
