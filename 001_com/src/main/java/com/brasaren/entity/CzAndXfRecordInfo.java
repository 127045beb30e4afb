/*
 * One record row with an order number, product name, amount, creation time and status, all kept as
 * strings. RechargeLogAdaptert reads all five getters to build its row text, so the amount is
 * shown exactly as stored, with no number formatting.
 */
package com.brasaren.entity;

/**
 * 充值、消费、未完成订单记录的一行
 */
public class CzAndXfRecordInfo {
	private String orderno;
	private String productname;
	private String amt;
	private String createtime;
	private String status;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
