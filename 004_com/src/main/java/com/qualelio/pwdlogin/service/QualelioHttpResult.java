/*
 * Turns an account-service reply into a true or false result with a short toast. It also maps
 * status codes to the messages that LoginManager and RegManager pass on in their failure
 * callbacks.
 */
package com.qualelio.pwdlogin.service;

import android.app.Activity;
import android.widget.Toast;

import com.qualelio.pwdlogin.common.Util;

/**
 * 账号服务返回结果的判断：status_code 为 "0" 时成功，否则提示出错原因。
 */
public class QualelioHttpResult {

	/**
	 * A null or empty reply is treated as a network failure; any code other than "0" shows the
	 * mapped message.
	 */
	public static boolean parseHttpResult(Activity activity, String content) {
		if (content == null || content.length() == 0) {
			Toast.makeText(activity, "网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
			return false;
		}
		String status_code = Util.doJson(content, "status_code");
		if ("0".equals(status_code)) {
			return true;
		}
		Toast.makeText(activity, getErrorMessage(status_code), Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Codes are compared as strings, so null or unknown codes fall through to the generic
	 * system-error text; for example, "1103" gives the wrong-password message.
	 */
	static String getErrorMessage(String status_code) {
		if ("1103".equals(status_code)) {
			return "密码不正确";
		} else if ("1105".equals(status_code)) {
			return "帐号不存在";
		} else if ("1010".equals(status_code)) {
			return "尝试次数过多，请稍后重试！";
		} else if ("1104".equals(status_code)) {
			return "帐号已存在";
		} else if ("1106".equals(status_code)) {
			return "验证码不正确";
		} else if ("1107".equals(status_code)) {
			return "登录已过期，请退出重新登录";
		} else if ("1108".equals(status_code)) {
			return "该手机号已绑定其它帐号";
		}
		return "系统错误！";
	}
}
