/*
 * Registration outcome arrives through one of two callback methods.
 */
package com.qualelio.pwdlogin.service;

/**
 * 注册结果回调：成功时带回帐号和密码，供随后登录。
 */
public interface RegResponse {

	void regSuc(String userName, String pwd);

	/**
	 * Failure reports a numeric code plus descriptive text.
	 */
	void regFail(int errorCode, String errorInfo);
}
