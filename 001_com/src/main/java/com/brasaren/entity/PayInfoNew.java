/*
 * Payment order sent for confirmation: amount, order number, submit time, pay type, sdk type and
 * id, product name, platform code and password, all strings. PabiPayCallback passes one of these
 * along with the entered password. Each field has a getter and setter except sdktype.
 */
package com.brasaren.entity;

/**
 * 功能：提交给服务器确认的支付订单
 */
public class PayInfoNew {
	private String amt;
	private String orderno;
	private String submittime;
	private String paytype;
	private String sdktype;
	private String sdkId;
	private String productName;
	private String platformCode;
	private String password;

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	/**
	 * sdktype is write-only here, because this class has no getSdktype.
	 */
	public void setSdktype(String sdktype) {
		this.sdktype = sdktype;
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
