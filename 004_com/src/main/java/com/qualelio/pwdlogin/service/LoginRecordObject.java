/*
 * Holds one stored login record; the user name and password can be changed later, while the
 * remember flag and login key are fixed at construction.
 */
package com.qualelio.pwdlogin.service;

/**
 * 一条登录记录。isRemember：yes 记住密码，no 不记住，visitor 游客。
 */
public class LoginRecordObject {

	private String userName;
	private String pwd;
	private String isRemember;
	private String loginKey;

	/**
	 * Arguments are stored as given, with no checks or trimming.
	 */
	public LoginRecordObject(String userName, String pwd, String isRemember, String loginKey) {
		this.userName = userName;
		this.pwd = pwd;
		this.isRemember = isRemember;
		this.loginKey = loginKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getIsRemember() {
		return isRemember;
	}

	public String getLoginKey() {
		return loginKey;
	}
}
