/*
 * Wraps LoginRecordsData for callers that read or clear the saved login records. Both read methods
 * use the list from getLoginRecords in its given order and treat index 0 as the most recent.
 */
package com.qualelio.pwdlogin.service;

import android.app.Activity;

import com.qualelio.pwdlogin.data.LoginRecordsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取和清除本机登录记录。
 */
public class LoginRecordsManager {

	private LoginRecordsData data;

	public LoginRecordsManager(Activity activity) {
		data = new LoginRecordsData(activity);
	}

	/**
	 * 最近一次登录的记录，没有记录时为 null。
	 */
	public LoginRecordObject getRecentLoginRecord() {
		List<LoginRecordObject> records = data.getLoginRecords();
		// An empty list gives null, so callers must check before use.
		return records.isEmpty() ? null : records.get(0);
	}

	public void deleteLoginRecords() {
		data.deleteLoginRecords();
	}

	/**
	 * 所有记录，每条是 userName、pwd、isRemember、loginKey 四个键的 Map，最近的在前。
	 */
	public List<Map<String, String>> getAllLoginRecords2Map() {
		// Each call builds a new list of new maps, so changing them leaves the stored records
		// alone.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (LoginRecordObject record : data.getLoginRecords()) {
			Map<String, String> map = new HashMap<String, String>();
			// Null fields become null values, which HashMap accepts.
			map.put("userName", record.getUserName());
			map.put("pwd", record.getPwd());
			map.put("isRemember", record.getIsRemember());
			map.put("loginKey", record.getLoginKey());
			list.add(map);
		}
		return list;
	}
}
