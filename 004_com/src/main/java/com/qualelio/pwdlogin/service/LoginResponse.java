/*
 * Callback that LoginManager calls on the UI thread with either loginSuc or loginFail.
 */
package com.qualelio.pwdlogin.service;

/**
 * 登录结果回调。
 */
public interface LoginResponse {

	void loginSuc(String userName, String userId, String session);

	void loginFail(int errorCode, String errorInfo);
}
