package com.calnolor.pribetra.domain;

/**
 * Result of the result poll: the payment's status (1 paid, 0 processing, -1 failed).
 */
public class PaymentResultInfo {

	private int payType;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

}
