/*
 * Checks a custom account name and a password entered twice, then sends the registration request
 * on the thread-pool executor. RegResult is shared with PhoneRegNovcManager, so both turn a reply
 * into regSuc or regFail the same way.
 */
package com.qualelio.pwdlogin.service;

import android.content.Context;
import android.os.AsyncTask;

import com.qualelio.pwdlogin.common.Util;

import java.util.regex.Pattern;

/**
 * 自定义帐号注册：帐号为 6 到 36 位字母、数字或下划线（不能全是数字），两次密码一致且有效。
 */
public class RegManager {

	private static final String REG_URL = "https://maccount-sdk.example/account_service.php";

	private Context context;

	public RegManager(Context context) {
		this.context = context;
	}

	public void doReg(final String userName, final String pwd, String pwd2, final RegResponse response) {
		String name = userName == null ? "" : userName.trim();
		if (name.length() == 0) {
			response.regFail(-1, "请输入帐号");
			return;
		}
		// The name is checked after trimming. Example: "abc123" passes, "123456" fails the
		// all-digits rule, and "ab_1" is too short.
		if (!Pattern.matches("[a-zA-Z0-9_]{6,36}", name) || Pattern.matches("[0-9]*", name)) {
			response.regFail(-1, "帐号为6-36位字母、数字或下划线，且不能全是数字");
			return;
		}
		// The comparison happens before trimming, so "a " and "a" count as different; a null pwd2
		// fails here.
		if (pwd == null || !pwd.equals(pwd2)) {
			response.regFail(-1, "两次输入的密码不一致");
			return;
		}
		// An invalid password returns without calling response.
		if (!QualelioAccountTool.checkPwdValid(context, pwd)) {
			return;
		}
		final String regName = name;
		// The trimmed password is hashed inside generateRegParams.
		final String params = QualelioHttpParams.generateRegParams(regName, pwd.trim());
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				return Util.httpGet(REG_URL, params);
			}

			@Override
			protected void onPostExecute(String result) {
				RegResult.deliver(result, regName, pwd.trim(), response);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 注册请求的返回：status_code 为 0 时 regSuc，否则 regFail 带出错原因。 */
	static class RegResult {
		static void deliver(String result, String userName, String pwd, RegResponse response) {
			if (result == null || result.length() == 0) {
				response.regFail(-1, "网络不给力，请再试一次");
				return;
			}
			String status_code = Util.doJson(result, "status_code");
			if ("0".equals(status_code)) {
				response.regSuc(userName, pwd);
			} else {
				// Stays -1 when status_code is missing or not a number.
				int code = -1;
				try {
					code = Integer.parseInt(status_code);
				} catch (NumberFormatException e) {
				}
				response.regFail(code, QualelioHttpResult.getErrorMessage(status_code));
			}
		}
	}
}
