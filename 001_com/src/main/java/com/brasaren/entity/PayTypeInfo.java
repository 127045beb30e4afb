/*
 * One payment method with id, code, title, image and url. Only code and title have getters; id,
 * img and url can be set but not read back through this class.
 */
package com.brasaren.entity;

/**
 * 功能：支付方式(服务器 pay/payListnew 返回的一项)
 */
public class PayTypeInfo {
	private String id;
	private String code;
	private String title;
	private String img;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
