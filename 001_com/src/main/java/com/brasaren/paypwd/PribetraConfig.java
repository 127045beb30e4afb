/*
 * Holds three strings (token id, agent id and order number) with getters and setters; nothing is
 * validated, and unset fields stay null.
 */
package com.brasaren.paypwd;

/**
 * 功能：汇付宝支付初始化信息(token_id、商户号、订单号)
 */
public class PribetraConfig {
	private String tokenId;
	private String agentId;
	private String orderNo;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
