/*
 * Plain holder for the input rules and face values of one card pay type. It is filled through
 * setters and read through getters, and it makes no checks of its own. Every field keeps its Java
 * default until set: 0 for the ints, false for the flags and null for the strings. Nothing here
 * checks that the minimum lengths are below the maximums or that the regexes compile.
 */
package com.calnolor.pribetra.domain;

/**
 * Input rules and face values of a card type: input type, lengths and patterns of the number and password, whether to check them, and the amounts as a comma list ("10,20,50").
 */
public class GameCardFaceValues {

	private int payType;
	private int cardNumInputType;
	private int cardNumMinLength;
	private int cardNumMaxLength;
	private int cardNumTailLength;
	/**
	 * The pattern is stored as text only; it is never compiled or applied here.
	 */
	private String cardNumRegex;
	private int cardPwdInputType;
	private int cardPwdMinLength;
	private int cardPwdMaxLength;
	private String cardPwdRegex;
	/**
	 * Read together with cardNumRegex and the lengths by whichever code validates input; this
	 * class only stores the flag.
	 */
	private boolean checkCardNum;
	private boolean checkCardPwd;
	/**
	 * The whole comma list is held as one string; a caller splitting "10,20,50" on commas gets
	 * three amounts.
	 */
	private String amounts;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getCardNumInputType() {
		return cardNumInputType;
	}

	public void setCardNumInputType(int cardNumInputType) {
		this.cardNumInputType = cardNumInputType;
	}

	public int getCardNumMinLength() {
		return cardNumMinLength;
	}

	public void setCardNumMinLength(int cardNumMinLength) {
		this.cardNumMinLength = cardNumMinLength;
	}

	public int getCardNumMaxLength() {
		return cardNumMaxLength;
	}

	public void setCardNumMaxLength(int cardNumMaxLength) {
		this.cardNumMaxLength = cardNumMaxLength;
	}

	public int getCardNumTailLength() {
		return cardNumTailLength;
	}

	public void setCardNumTailLength(int cardNumTailLength) {
		this.cardNumTailLength = cardNumTailLength;
	}

	public String getCardNumRegex() {
		return cardNumRegex;
	}

	public void setCardNumRegex(String cardNumRegex) {
		this.cardNumRegex = cardNumRegex;
	}

	public int getCardPwdInputType() {
		return cardPwdInputType;
	}

	public void setCardPwdInputType(int cardPwdInputType) {
		this.cardPwdInputType = cardPwdInputType;
	}

	public int getCardPwdMinLength() {
		return cardPwdMinLength;
	}

	public void setCardPwdMinLength(int cardPwdMinLength) {
		this.cardPwdMinLength = cardPwdMinLength;
	}

	public int getCardPwdMaxLength() {
		return cardPwdMaxLength;
	}

	public void setCardPwdMaxLength(int cardPwdMaxLength) {
		this.cardPwdMaxLength = cardPwdMaxLength;
	}

	public String getCardPwdRegex() {
		return cardPwdRegex;
	}

	public void setCardPwdRegex(String cardPwdRegex) {
		this.cardPwdRegex = cardPwdRegex;
	}

	public boolean isCheckCardNum() {
		return checkCardNum;
	}

	public void setCheckCardNum(boolean checkCardNum) {
		this.checkCardNum = checkCardNum;
	}

	public boolean isCheckCardPwd() {
		return checkCardPwd;
	}

	public void setCheckCardPwd(boolean checkCardPwd) {
		this.checkCardPwd = checkCardPwd;
	}

	public String getAmounts() {
		return amounts;
	}

	/**
	 * Stored as given, with no parsing, trimming or check of the separator.
	 */
	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}

}
