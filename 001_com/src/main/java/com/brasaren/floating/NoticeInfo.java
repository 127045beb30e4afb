/*
 * Holds one notice's fields: its text, title, type, game id, a link, a logo URL and an already
 * loaded Bitmap. Every getter returns exactly what its setter stored, with no defaults or checks,
 * and nothing here fetches the image from logoUrl.
 */
package com.brasaren.floating;

import android.graphics.Bitmap;

public class NoticeInfo {
	private String content;
	private String gameId;
	private Bitmap image;
	private String logoUrl;
	private String title;
	private String type;
	private String url;


	public String getContent() {
		return content;
	}

	public String getGameId() {
		return gameId;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
