/*
 * Order data a game passes in for a purchase: app identifiers, user and session, callback address,
 * product name, info, count and amount, an extend field and the order id, all as strings. The
 * getters and setters do no checking, so any field may be null or empty. Serializable lets an
 * instance travel in an Intent or Bundle, and clone gives a field-by-field copy.
 */
package com.qualelio.android.sdk.api;

import java.io.Serializable;

/**
 * 支付信息：游戏传入的订单数据，支付时原样带到下单请求里。
 */
public class PayInfo implements Serializable, Cloneable {

	/**
	 * A fixed id keeps serialized objects readable after fields are added; fields missing from the
	 * stream are left null.
	 */
	private static final long serialVersionUID = 1L;
	private String appId;
	private String appKey;
	private String userId;
	private String sessionId;
	private String callbackUrl;
	private String productName;
	private String productInfo;
	private String extend;
	/**
	 * Count and amount are strings, so nothing here parses them or checks their range.
	 */
	private String productNum;
	private String productAmount;
	private String orderId;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getCallbackUrl() {
		return callbackUrl;
	}
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductInfo() {
		return productInfo;
	}
	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
	public String getExtend() {
		return extend;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	public String getProductNum() {
		return productNum;
	}
	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}
	public String getProductAmount() {
		return productAmount;
	}
	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	@Override
	public PayInfo clone() {
		try {
			// Object.clone copies the field references; as every field is a String, setters on the
			// copy never affect the original.
			return (PayInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
