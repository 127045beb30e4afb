/*
 * One gift entry with id, icon url, title, content, start and end time, unpicked count, use
 * method, luck time and status, all strings. endTime, startTime and useMethod have setters but no
 * getters, so once set they cannot be read back through this class. unPickNum is a string, so
 * callers must parse it before using it as a number.
 */
package com.brasaren.floating;

/**
 * 礼包信息
 */
public class GiftInfo {
	private String id;
	private String iconUrl;
	private String giftTitle;
	private String content;
	private String endTime;
	private String startTime;
	private String unPickNum;
	private String useMethod;
	private String luckTime;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getGiftTitle() {
		return giftTitle;
	}

	public void setGiftTitle(String giftTitle) {
		this.giftTitle = giftTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getUnPickNum() {
		return unPickNum;
	}

	public void setUnPickNum(String unPickNum) {
		this.unPickNum = unPickNum;
	}

	public void setUseMethod(String useMethod) {
		this.useMethod = useMethod;
	}

	public String getLuckTime() {
		return luckTime;
	}

	public void setLuckTime(String luckTime) {
		this.luckTime = luckTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
