/*
 * Holds the order session that PribetraApi.verify parses from the PribetraSDK.Verify answer; each
 * field is set once there and read back through plain getters. When pay_codes or pay_types is
 * missing from the answer, its field holds an empty string; the other string fields hold null.
 */
package com.calnolor.pribetra.domain;

import java.util.List;

/**
 * The order session that the verify call returns: pay codes and types, bank channels and list, merchant, notify address, amount and product.
 */
public class SessionResponse {

	private String payCodes;
	private String bankChannels;
	private String merchantNo;
	private String payTypes;
	/**
	 * Raw list; verify fills it with ShortPayBankInfo items through PribetraApi.cards, and it is
	 * empty rather than null when the answer has no bank_list.
	 */
	private List bankList;
	private String notifyUrl;
	/**
	 * Amount kept as the server's text, not parsed to a number.
	 */
	private String totalAmt;
	private String productName;

	public String getPayCodes() {
		return payCodes;
	}

	public void setPayCodes(String payCodes) {
		this.payCodes = payCodes;
	}

	public String getBankChannels() {
		return bankChannels;
	}

	public void setBankChannels(String bankChannels) {
		this.bankChannels = bankChannels;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}

	public List getBankList() {
		return bankList;
	}

	public void setBankList(List bankList) {
		this.bankList = bankList;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
