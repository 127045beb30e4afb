/*
 * Holds one purchase as a serializable record: the PayInfo being paid, the chosen channel and its
 * display name, the resulting order id, and two push-payment fields. Getters and setters store and
 * return values as given, with no checks.
 */
package com.qualelio.android.sdk.api;

import java.io.Serializable;

public class QualelioPurchaseInfo implements Serializable{

	/**
	 * The fixed id is used in place of a computed one, so serialized forms stay readable while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -8369358406244722313L;
	/**
	 * If PayInfo is not Serializable, serializing this object with a non-null payInfo throws
	 * NotSerializableException.
	 */
	private PayInfo payInfo = null;
	private String payChannel = null;
	private String payChannelName = null;
	private String qualelioOrder = null;
	private String pushPayChannel = null;
	/**
	 * Unlike the other fields, it starts as "0" rather than null.
	 */
	private String pushPayId = "0";
	
	
	public PayInfo getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(PayInfo payinfo) {
		this.payInfo = payinfo;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getPayChannelName() {
		return payChannelName;
	}
	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}
	public String getQualelioOrder() {
		return qualelioOrder;
	}
	public void setQualelioOrder(String qualelioOrder) {
		this.qualelioOrder = qualelioOrder;
	}
	
	public String getPushPayId() {
		return pushPayId;
	}
	public void setPushPayId(String push_pay_id) {
		this.pushPayId = push_pay_id;
	}
	public String getPushPayChannel() {
		return pushPayChannel;
	}
	public void setPushPayChannel(String push_pay_channel) {
		this.pushPayChannel = push_pay_channel;
	}
	
}
