package com.calnolor.pribetra.service;

import java.util.List;

/**
 * Version information of the secure payment service: the latest version with its name and download
 * address, the lowest version that may still pay, and the bank list sent along.
 */
public class VersionInfo {

	private int appVer;
	private String verName;
	private String downloadUrl;
	private int minVersion;
	private List bankList;

	public int getAppVer() {
		return appVer;
	}

	public void setAppVer(int appVer) {
		this.appVer = appVer;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public List getBankList() {
		return bankList;
	}

	public void setBankList(List bankList) {
		this.bankList = bankList;
	}
}
