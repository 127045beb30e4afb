/*
 * Plain holder for one order's pay parameters. Every field has its own getter and setter, with no
 * checks and no derived values.
 */
package com.calnolor.pribetra.domain;

/**
 * Pay parameters of an order as the server gives them.
 */
public class PayInfo {

	/**
	 * The int codes and boolean flags default to 0 and false until set. Their meanings belong to
	 * the code that fills them.
	 */
	private int payId;
	private boolean supportCard;
	private int payStatus;
	private int payType;
	/**
	 * The amount is kept as text, so no rounding or number parsing happens here.
	 */
	private String orderAmount;
	private int authType;
	private boolean supportCheck;
	private int tokenStatus;
	private int payMode;
	private String bankName;
	/**
	 * Null until setOrderId is called.
	 */
	private String orderId;

	public int getPayId() {
		return payId;
	}

	public void setPayId(int payId) {
		this.payId = payId;
	}

	public boolean isSupportCard() {
		return supportCard;
	}

	public void setSupportCard(boolean supportCard) {
		this.supportCard = supportCard;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public boolean isSupportCheck() {
		return supportCheck;
	}

	public void setSupportCheck(boolean supportCheck) {
		this.supportCheck = supportCheck;
	}

	public int getTokenStatus() {
		return tokenStatus;
	}

	public void setTokenStatus(int tokenStatus) {
		this.tokenStatus = tokenStatus;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
