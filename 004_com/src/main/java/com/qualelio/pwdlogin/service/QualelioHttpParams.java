/*
 * Each method fixes one action name and the order of its fields, then delegates to build, which
 * encodes the values and appends app_id from the QualelioLogin singleton. Methods that take a
 * typed password pass it through hash. The token, imei and app id are read from the singleton at
 * call time, so they must be set before the call.
 */
package com.qualelio.pwdlogin.service;

import com.qualelio.pwdlogin.common.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 账号服务请求的参数串（action 和各字段，值经过 URL 编码，带上 app_id）。
 * 用户输入的明文密码以 MD5(MD5(密码)) 发送，这也是本机登录记录里保存的形式；
 * 来自登录记录的密码（自动登录、游客）原样发送。
 */
public class QualelioHttpParams {

	/**
	 * keyValues alternates key and value; keys are appended as given, and values are URL-encoded
	 * as UTF-8 with null turned into "". Example: build("login", "phone", null, "user_name", "a
	 * b") starts action=login&phone=&user_name=a+b and then adds &app_id=. A trailing key without
	 * a value is dropped because the loop needs i + 1 < length.
	 */
	private static String build(String action, String... keyValues) {
		StringBuilder sb = new StringBuilder("action=").append(action);
		try {
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				String value = keyValues[i + 1];
				sb.append('&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
			String appId = QualelioLogin.getInstance().getQualelio_appId();
			sb.append("&app_id=").append(URLEncoder.encode(appId == null ? "" : appId, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// The Java platform requires UTF-8 support, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String hash(String pwd) {
		return Util.MD5(Util.MD5(pwd));
	}

	static String getInitParams(String appId, String appKey) {
		return build("init", "app_key", appKey, "imei", QualelioLogin.getInstance().getTm_imei(),
				"init_app_id", appId);
	}

	public static String getVisitorRegParams(String pwd) {
		return build("visitor_reg", "passwd", pwd, "imei", QualelioLogin.getInstance().getTm_imei());
	}

	public static String getVisitorLoginParams(String userName, String pwd) {
		return build("visitor_login", "user_name", userName, "passwd", pwd);
	}

	public static String getNormalLoginParams(String udidType, String phone, String userName, String pwd) {
		// Only passwd is hashed; udid_type, phone and user_name are sent as given.
		return build("login", "udid_type", udidType, "phone", phone, "user_name", userName, "passwd", hash(pwd));
	}

	public static String getAutoLoginParams(String udidType, String phone, String userName, String pwd,
			String loginKey) {
		// Unlike the normal login, passwd is not hashed here, and loginkey is added as the last
		// field.
		return build("auto_login", "udid_type", udidType, "phone", phone, "user_name", userName, "passwd", pwd,
				"loginkey", loginKey);
	}

	public static String getOnceLoginQueryParams(String pwd) {
		// The token is read from the singleton at call time; it is the value that
		// QualelioAccountInit stores.
		return build("once_login_query", "passwd", pwd, "token", QualelioLogin.getInstance().getQualelio_Token());
	}

	static String generateRegParams(String userName, String pwd) {
		return build("reg", "user_name", userName, "passwd", hash(pwd));
	}

	static String generateRegNovcParams(String phone, String pwd) {
		return build("reg_phone_novc", "phone", phone, "passwd", hash(pwd));
	}

	public static String generateRegPhoneCode(String phone) {
		// The phone_code action serves registration, password change and phone binding, and the
		// use field tells them apart: reg, pwd or bind.
		return build("phone_code", "phone", phone, "use", "reg");
	}

	public static String generateRegPhone(String phone, String code, String sid, String pwd) {
		return build("reg_phone", "phone", phone, "code", code, "sid", sid, "passwd", hash(pwd));
	}

	public static String generateCheckProtectTypeParams(String userName) {
		return build("check_protect_type", "user_name", userName);
	}

	public static String generateForgetPwdWebParams(String userName) {
		return build("forget_pwd_web", "user_name", userName);
	}

	public static String generateChangePwdWebParams(String userId, String session) {
		return build("change_pwd_web", "user_id", userId, "session", session);
	}

	public static String generateBindPwdWebParams(String userId, String session) {
		return build("bind_phone_web", "user_id", userId, "session", session);
	}

	public static String generateChangePwdPhoneCode(String phone) {
		return build("phone_code", "phone", phone, "use", "pwd");
	}

	public static String generateValidPwdPhoneCode(String phone, String sid, String code) {
		return build("valid_phone_code", "phone", phone, "sid", sid, "code", code);
	}

	public static String generateChangePwdParams(String phone, String pwd) {
		return build("reset_pwd", "phone", phone, "passwd", hash(pwd));
	}

	public static String generateChangePwdCustomParams(String oldPwd, String newPwd, String userId) {
		// Both the old and the new password are hashed, unlike generateVisitorSetPwdParams.
		return build("change_pwd", "user_id", userId, "old_passwd", hash(oldPwd), "passwd", hash(newPwd));
	}

	public static String generateVisitorSetPwdParams(String userName, String pwd, String newPwd) {
		// The old password is sent as given, while the new one is hashed.
		return build("visitor_set_pwd", "user_name", userName, "old_passwd", pwd, "passwd", hash(newPwd));
	}

	public static String generateBindPhoneCode(String phone, String session, String userId) {
		return build("phone_code", "phone", phone, "use", "bind", "session", session, "user_id", userId);
	}

	public static String generateValidBindPhoneCode(String phone, String session, String userId, String code,
			String sid) {
		return build("bind_phone", "phone", phone, "session", session, "user_id", userId, "code", code, "sid", sid);
	}

	public static String generateNoCodeBindParams(String phone, String userId, String session) {
		return build("bind_phone_novc", "phone", phone, "user_id", userId, "session", session);
	}
}
