package com.calnolor.pribetra.domain;

/**
 * Answer to a request for an SMS code: the token to confirm with, the result code and remark, and whether the direct pay page follows.
 */
public class SmsResult {

	private String token;
	private int resultCode;
	private String remark;
	private int directPayPage;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getDirectPayPage() {
		return directPayPage;
	}

	public void setDirectPayPage(int directPayPage) {
		this.directPayPage = directPayPage;
	}

}
