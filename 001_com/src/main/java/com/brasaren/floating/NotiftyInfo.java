/*
 * One message with id, url, title, content and date strings plus the look flag. look is a
 * primitive boolean, so a new entry starts as false until setLook(true) is called, while the
 * string fields start as null.
 */
package com.brasaren.floating;

/**
 * 消息中心的一条消息；look 为已读标记
 */
public class NotiftyInfo {
	private String id;
	private String url;
	private String title;
	private String content;
	private String date;
	private boolean look;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isLook() {
		return look;
	}

	public void setLook(boolean look) {
		this.look = look;
	}
}
