/*
 * Order data from the game: amount, product name, order number, the game's own order number and
 * submit time. All five are strings with getters and setters, so any arithmetic or formatting of
 * the amount is left to the caller.
 */
package com.brasaren.entity;

/**
 * 功能：游戏下单信息(金额、商品名、订单号、游戏订单号、提交时间)
 */
public class PayInfo {
	private String amt;
	private String productName;
	private String orderno;
	private String outorderno;
	private String submittime;

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOutorderno() {
		return outorderno;
	}

	public void setOutorderno(String outorderno) {
		this.outorderno = outorderno;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
}
