package com.calnolor.pribetra.domain;

/**
 * Result of the follow-up query of a submitted payment: the code (-1 not known yet), its message and the bank code.
 */
public class PayResult {

	private int code;
	private String message;
	private String bankCode;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

}
