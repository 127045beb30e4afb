/*
 * Static helpers for a password-login flow: they check account and password input, sort an account
 * string into a numeric type code, and turn a server login reply into stored state. Each of the
 * three parse methods reads status_code from the reply. On "0" it saves a login record, shows a
 * success toast, copies userId, userName, session and the remember flag into the QualelioLogin
 * singleton, and passes a JSON summary to that singleton's login response callback. Any failure is
 * shown to the user as a toast rather than thrown.
 */
package com.qualelio.pwdlogin.service;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.intf.JSONHelper;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;

import java.util.Hashtable;
import java.util.regex.Pattern;

import org.json.JSONException;

public class QualelioAccountTool {

	/**
	 * The constructor is private and the class has only static members, so it is never
	 * instantiated.
	 */
	private QualelioAccountTool(){
		
	}

	/**
	 * 根据网络请求返回的结果解析登陆结果
	 * 
	 * @param factory
	 * @param context
	 * @param userName
	 * @param pwd
	 * @param result
	 * @param isRemember
	 * @return 是否登陆成功
	 */
	public static boolean parsLoginResult(LayoutInflater factory, Context context, String userName, String pwd,
			String result, String isRemember) {
		boolean isSuccess = false;
		// Only an exactly empty reply counts as a network failure; any other string, even
		// malformed, goes on to the status_code lookup.
		if ("".equals(result)) {
			String msg = "网络不给力，请再试一次";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			String status_code = Util.doJson(result, "status_code");
			if ("0".equals(status_code)) {
				String userid = Util.doJson(result, "userId");
				String session = Util.doJson(result, "session");
				// When the user typed no name, the server's userId is used instead, so the record,
				// the singleton and the callback JSON all carry that id as userName.
				if (userName == null || userName.length() <= 0) {
					userName = userid;
				}
				LoginRecordsData loginRecordsData = new LoginRecordsData(context);
				// The literal "-1" is stored in the login key slot here, while the auto-login and
				// once-login variants can store a real key.
				loginRecordsData.addLoginRecord(userName, pwd, isRemember, "-1");
				showLoginSuccessDialog(factory,context, userName);
				QualelioLogin.getInstance().setmIsRemember(isRemember);
				QualelioLogin.getInstance().setUserName(userName);
				QualelioLogin.getInstance().setUserId(userid);
				QualelioLogin.getInstance().setSession(session);
				// Record, toast and singleton updates all happen before JSON serialization, so
				// they persist even if the callback below reports code 1010006.
				Hashtable<String, String> table = new Hashtable<String, String>();
				table.put("userId", userid);
				table.put("userName", userName);
				table.put("session", session);
				try {
					String temp_result = JSONHelper.toJSON(table).toString();
					QualelioLogin.getInstance().getmLoginResponse()
					.onSuccess(1010001, temp_result);
					// Set only after onSuccess returns, so a JSONException makes the method return
					// false even though the record was already saved.
					isSuccess = true;
				} catch (JSONException e) {
					e.printStackTrace();
					QualelioLogin.getInstance().getmLoginResponse()
							.onSuccess(1010006, "");
				}
			} else {
				String msg = "系统错误！";
				// Unlisted non-zero codes keep the generic system-error message.
				if (status_code.equals("1103")) {
					msg = "密码不正确";
				} else if (status_code.equals("1105")) {
					msg = "帐号不存在";
				} else if (status_code.equals("1010")) {
					msg = "尝试次数过多，请稍后重试！";
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 根据网络请求返回的结果解析自动登陆结果
	 */
	public static boolean parsAutoLoginResult(LayoutInflater factory, Context context, String userName, String pwd,
			String result, String isRemember,String loginKey) {
		boolean isSuccess = false;
		if ("".equals(result)) {
			String msg = "网络不给力，请再试一次";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			String status_code = Util.doJson(result, "status_code");
			if ("0".equals(status_code)) {
				String userid = Util.doJson(result, "userId");
				String session = Util.doJson(result, "session");
				if (userName == null || userName.length() <= 0) {
					userName = userid;
				}
				LoginRecordsData loginRecordsData = new LoginRecordsData(context);
				// The only difference from parsLoginResult is that the caller's loginKey is stored
				// instead of "-1".
				loginRecordsData.addLoginRecord(userName, pwd, isRemember,loginKey);
				showLoginSuccessDialog(factory,context, userName);
				QualelioLogin.getInstance().setmIsRemember(isRemember);
				QualelioLogin.getInstance().setUserName(userName);
				QualelioLogin.getInstance().setUserId(userid);
				QualelioLogin.getInstance().setSession(session);
				Hashtable<String, String> table = new Hashtable<String, String>();
				table.put("userId", userid);
				table.put("userName", userName);
				table.put("session", session);
				try {
					String temp_result = JSONHelper.toJSON(table).toString();
					QualelioLogin.getInstance().getmLoginResponse()
					.onSuccess(1010001, temp_result);
					isSuccess = true;
				} catch (JSONException e) {
					e.printStackTrace();
					QualelioLogin.getInstance().getmLoginResponse()
							.onSuccess(1010006, "");
				}
			} else {
				String msg = "系统错误！";
				if (status_code.equals("1103")) {
					msg = "密码不正确";
				} else if (status_code.equals("1105")) {
					msg = "帐号不存在";
				} else if (status_code.equals("1010")) {
					msg = "尝试次数过多，请稍后重试！";
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
		return isSuccess;
	}

	/**
	 * 根据网络请求返回的结果解析登陆结果
	 */
	public static boolean parsOnceLoginResult(LayoutInflater factory, Context context, String userName, String pwd,
			String result, String isRemember) {
		boolean isSuccess = false;
		if ("".equals(result)) {
			String msg = "网络不给力，请再试一次";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			String status_code = Util.doJson(result, "status_code");
			if ("0".equals(status_code)) {
				String userid = Util.doJson(result, "userId");
				String session = Util.doJson(result, "session");
				// flag decides whether the server's loginkey is kept: "0" stores it, any other
				// value stores "-1".
				String flag = Util.doJson(result, "flag");
				String loginkey = Util.doJson(result, "loginkey");
				
				if (userName == null || userName.length() <= 0) {
					userName = userid;
				}
				
				// The password is hashed with Util.MD5 before it is written to the login record,
				// unlike the other two parse methods, which store pwd as passed.
				String pwdMd5too = Util.MD5(pwd);
				
				LoginRecordsData loginRecordsData = new LoginRecordsData(context);
				if("0".equals(flag)){
					loginRecordsData.addLoginRecord(userName, pwdMd5too, isRemember,loginkey);
				}else{
					loginRecordsData.addLoginRecord(userName, pwdMd5too, isRemember, "-1");
				}
				showLoginSuccessDialog(factory,context, userName);
				QualelioLogin.getInstance().setmIsRemember(isRemember);
				QualelioLogin.getInstance().setUserName(userName);
				QualelioLogin.getInstance().setUserId(userid);
				QualelioLogin.getInstance().setSession(session);
				Hashtable<String, String> table = new Hashtable<String, String>();
				table.put("userId", userid);
				table.put("userName", userName);
				table.put("session", session);
				try {
					String temp_result = JSONHelper.toJSON(table).toString();
					QualelioLogin.getInstance().getmLoginResponse()
					.onSuccess(1010001, temp_result);
					isSuccess = true;
				} catch (JSONException e) {
					e.printStackTrace();
					QualelioLogin.getInstance().getmLoginResponse()
							.onSuccess(1010006, "");
				}
			} else {
				// The fallback message here differs from the other parse methods and asks the user
				// to try another login method.
				String msg = "网络不给力，请尝试其他登陆方式！";
				if (status_code.equals("1103")) {
					msg = "密码不正确";
				} else if (status_code.equals("1105")) {
					msg = "帐号不存在";
				} else if (status_code.equals("1010")) {
					msg = "尝试次数过多，请稍后重试！";
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
		return isSuccess;
	}

	/**
	 * 检查输入的帐号密码格式是否正确,如果不正确则弹出提示信息    如果正确则返回帐号的类型
	 * 
	 * @param context
	 *            上下文对象
	 * @param userName
	 *            帐号
	 * @param pwd
	 *            密码
	 * @return 帐号的类型
	 */
	public static int fiedsValid( Context context,String userName, String pwd) {
		// Returns -1 after a toast when the name fails every rule; otherwise returns the same type
		// code checkUdidType would give for the trimmed name.
		String msg = "系统错误";
		int udidType = -1;
		if( userName!=null && !"".equals(userName)){
			userName = userName.trim();
		}
		
		if( pwd!=null && !"".equals(pwd)){
			pwd = pwd.trim();
		}
 
		// Trimming happens first, so a name of only spaces becomes "" and gets the enter-account
		// prompt.
		int userNameLen = userName == null ? 0 : userName.length();
		if (userName == null || "".equals(userName)) {
			msg = "请输入帐号";
		} else if (Pattern.matches("[0-9]{5,10}", userName)) {
			udidType = 255;
		} else if (Pattern.matches("[0-9]{11}", userName)) {
			udidType = 7;
		} else if (userName.contains("@") && (userNameLen <= 64 && userNameLen >= 5)) {
			udidType = 0;
		} else if (Pattern.matches("[a-zA-Z0-9_]{6,36}", userName)) {
			udidType = 5;
		} else {
			// The password is only consulted once the name has already failed, to pick which
			// message to show; a valid name returns its type even with an empty password.
			if ( pwd == null || "".equals(pwd)) {
				msg = "请输入密码";
			} else {
				msg = "帐号不存在";
			}
		}
 
		// 如果验证帐号密码格式不正确则弹出提示信息
		if (udidType == -1) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
		return udidType;
	} 
 
	/**
	 * 显示登陆成功Toast
	 * 
	 * @param factory
	 * @param context
	 * @param userName
	 */
	public static void showLoginSuccessDialog(LayoutInflater factory, Context context, String userName) {
		// A null inflater means no toast is shown at all; the parse methods still finish their
		// work.
		if(factory!= null){
			// Layout and view ids are looked up by resource name at run time through
			// Util.getResId.
			View loginSucView = factory.inflate(Util.getResId(context, "qualelio_account_login_suc", "layout"), null);
			TextView userNameTextView = (TextView) loginSucView.findViewById(Util.getResId(context,
					"qualelio_userNameTextView", "id"));
			userNameTextView.setText(userName);
			Toast toast = new Toast(context);
			toast.setView(loginSucView); // 这个 view 会在 Toast 上显示
			toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);// 显示位置
			toast.setDuration(Toast.LENGTH_LONG);
			
			toast.show();
		}
	}

	/**
	 * 检测电话号码是否合法
	 * 
	 * @param phoneNumber
	 * @return 返回null标识非法电话号码
	 */
	public static String checkPhoneNum(String phoneNumber) {
		if (phoneNumber == null) {
			return null;
		} else if (phoneNumber.length() == 14 && phoneNumber.startsWith("+86")) {
			phoneNumber = phoneNumber.substring(3, phoneNumber.length());
		}
		if (phoneNumber.length() != 11) {
			return null;
		} else if (!phoneNumber.startsWith("1")) {
			return null;
		}
		// The digit check runs last, so a string like "1" followed by ten letters passes the
		// length and prefix tests but is rejected here.
		if (!Pattern.matches("[0-9]*", phoneNumber)) {
			return null;
		}
		return phoneNumber;
	}

	/**
	 * 判断用户帐号类型
	 * 
	 * @param udid
	 *            用户名
	 * @return 类型
	 */
	public static int checkUdidType(String udid) {
		// Same rules and order as fiedsValid, but with no toast: null or empty input returns -1,
		// and the string is trimmed before matching.
		int userNameType = -1;
		if (udid != null && udid.length() > 0) {
			udid = udid.trim();
			int userNameLen = udid.length();
			if (Pattern.matches("[0-9]{5,10}", udid)) {
				userNameType = 255;
			} else if (Pattern.matches("[0-9]{11}", udid)) {
				userNameType = 7;
			} else if (udid.contains("@") && (userNameLen <= 64 && userNameLen >= 5)) {
				userNameType = 0;
			} else if (Pattern.matches("[a-zA-Z0-9_]{6,36}", udid)) {
				userNameType = 5;
			}
		}
		return userNameType;
	}

	/**
	 * 检查密码是否有效
	 * 
	 * @param context
	 * @param newPwd
	 * @param oldPwd
	 * @return 是否有效
	 */
	public static boolean checkPwdValid(Context context, String newPwd, String oldPwd) {
		// Checks stop at the first failure, so only one toast is shown, and the empty errorCode
		// marks success.
		boolean isValid = true;
		String errorCode = "";
		
		if( oldPwd!=null && !"".equals(oldPwd)){
			oldPwd = oldPwd.trim();
		}
		
		if( newPwd!=null && !"".equals(newPwd)){
			newPwd = newPwd.trim();
		}
		
		if ( oldPwd == null || "".equals( oldPwd ) ) {
			errorCode = "请输入密码";
		} else if ( oldPwd == null || oldPwd.length() < 6 || oldPwd.length() > 36 ) {
			errorCode = "密码不正确";
		}else if( newPwd == null || "".equals( newPwd ) ){
			errorCode = "请输入新密码";
		}else if (newPwd.length() < 6 || newPwd.length() > 36) {
			errorCode = "密码长度为6-36个字符";
		} else if (!Pattern.matches("[a-zA-Z0-9_]*", newPwd)) {
			errorCode = "密码含有非法字符";
		}
		if (!("").equals(errorCode)) {
			Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * 检查新密码是否有效
	 * @param context
	 * @param newPwd
	 * @return 是否有效
	 */
	public static boolean checkPwdValid(Context context, String newPwd) {
		boolean isValid = true;
		String errorCode = "";
		
		if( newPwd!=null && !"".equals(newPwd)){
			newPwd = newPwd.trim();
		}
		
		if( newPwd == null || "".equals( newPwd ) ){
			errorCode = "请输入新密码";
		}else if (newPwd.length() < 6 || newPwd.length() > 36) {
			errorCode = "密码长度为6-36个字符";
		} else if (!Pattern.matches("[a-zA-Z0-9_]*", newPwd)) {
			errorCode = "密码含有非法字符";
		}
		if (!("").equals(errorCode)) {
			Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
			isValid = false;
		}
		return isValid;
	}
 
	/**
	 * 检查用户名是否有效
	 * 
	 * @param context
	 *            上下文
	 * @param udid
	 *            用户帐号
	 * @return true or false
	 */
	public static boolean checkUserNameValid(Context context, String udid) {
		boolean isValid = false;
		String errorcode= null;
		// The input is matched untrimmed here, so a name with a leading space fails every pattern
		// and is reported as a missing account.
		if (udid != null && udid.length() > 0) {
			if (Pattern.matches("[0-9]{5,10}", udid)) {
				isValid = true;
			} else if (Pattern.matches("[0-9]{11}", udid)) {
				isValid = true;
			} else if (udid.contains("@") && (udid.length() <= 64 && udid.length() >= 5)) {
				isValid = true;
			} else if (Pattern.matches("[a-zA-Z0-9_]{6,36}", udid)) {
				isValid = true;
			}else
			{
				errorcode = "帐号不存在";
			}
		}else
			errorcode = "请输入帐号";
		// A null context suppresses the toast but not the false result, so the method can also be
		// used as a silent check.
		if(context!=null && errorcode!=null)
			Toast.makeText(context, errorcode, Toast.LENGTH_SHORT).show();
		return isValid;
	}
	
	/**
	 * 根据系统版本获取弹框的主题
	 * @param context
	 * @return 主题资源id
	 */
	public static int getDialogThemeByAndroidVersion(Context context){
		// The default theme is replaced on API level 16 and above; both themes are found by
		// resource name, so a missing style depends on how Util.getResId handles unknown names.
		int theme = com.qualelio.pwdlogin.common.Util.getResId(context, "qualelio_account_dialog_theme", "style");
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			// 4.1及以上版本使用非全屏的弹框主题
			theme = Util.getResId(context, "qualelio_unfull_dialog_theme", "style");
		} 
		
		return theme;
		
	}
 
}
