/*
 * Holds one account's details as plain strings, with no defaults, validation or derived values;
 * each getter returns exactly what its setter stored, null included. toString lists all nine
 * fields as they are, the token and mobile number among them.
 */
package com.brasaren.entity;

public class UserInfoBean {
	//账号余额
	private String amt;
	//头像
	private String cmavatar;
	//游戏币余额
	private String gameAmt;
	//账号ID
	private String memberId;
	//账号手机
	private String memberMobile;
	//登录账号
	private String memberName;
	//账号编号
	private String memberNo;
	//昵称
	private String memberNick;
	//Token
	private String token;

	/**
	 * Balances are kept as strings and nothing here parses them, so whatever number format the
	 * caller supplies is kept as given.
	 */
	public String getAmt() {
		return amt;
	}

	public String getCmavatar() {
		return cmavatar;
	}

	public String getGameAmt() {
		return gameAmt;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberNick() {
		return memberNick;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public String getToken() {
		return token;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCmavatar(String cmavatar) {
		this.cmavatar = cmavatar;
	}

	public void setGameAmt(String gameAmt) {
		this.gameAmt = gameAmt;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so a null field shows as 'null' and looks the
		// same as the text null.
		return "UserInfoBean{" +
				"amt='" + amt + '\'' +
				", cmavatar='" + cmavatar + '\'' +
				", gameAmt='" + gameAmt + '\'' +
				", memberId='" + memberId + '\'' +
				", memberMobile='" + memberMobile + '\'' +
				", memberName='" + memberName + '\'' +
				", memberNo='" + memberNo + '\'' +
				", memberNick='" + memberNick + '\'' +
				", token='" + token + '\'' +
				'}';
	}
}
