/*
 * Registers an account by phone number and password without an SMS code. It checks both inputs
 * locally, sends the request on the thread-pool executor and passes the reply to
 * RegManager.RegResult.deliver. That method calls regSuc or regFail on the UI thread.
 */
package com.qualelio.pwdlogin.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.qualelio.pwdlogin.common.Util;

/**
 * 不用验证码的手机号注册：手机号和密码有效时向账号服务注册。
 */
public class PhoneRegNovcManager {

	private static final String REG_URL = "https://maccount-sdk.example/account_service.php";

	private Activity activity;

	public PhoneRegNovcManager(Activity activity) {
		this.activity = activity;
	}

	public void doRegNovc(String phoneNumber, final String pwd, final RegResponse response) {
		// checkPhoneNum returns the number to send, or null to reject it.
		final String phone = QualelioAccountTool.checkPhoneNum(phoneNumber);
		if (phone == null) {
			response.regFail(-1, "请输入正确的手机号码");
			return;
		}
		// A rejected password returns without calling response.
		if (!QualelioAccountTool.checkPwdValid(activity, pwd)) {
			return;
		}
		final String params = QualelioHttpParams.generateRegNovcParams(phone, pwd.trim());
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				return Util.httpGet(REG_URL, params);
			}

			@Override
			protected void onPostExecute(String result) {
				// The trimmed password is returned to regSuc, matching the one that was hashed and
				// sent.
				RegManager.RegResult.deliver(result, phone, pwd.trim(), response);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
