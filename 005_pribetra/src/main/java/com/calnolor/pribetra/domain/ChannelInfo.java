package com.calnolor.pribetra.domain;

/**
 * A pay channel with its code.
 */
public class ChannelInfo {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
