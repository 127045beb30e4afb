package com.calnolor.pribetra.domain;

/**
 * A card bound for quick pay: bank code and name, card number, type (0 savings, 1 credit) and bank id.
 */
public class ShortPayBankInfo {

	private int bankCode;
	private String bankName;
	private String cardNum;
	private int cardType;
	private String bankId;

	public int getBankCode() {
		return bankCode;
	}

	public void setBankCode(int bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

}
