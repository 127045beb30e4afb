/*
 * Keeps login records as one JSON array string under a single SharedPreferences key. Each update
 * loads the whole list through getLoginRecords, changes it in memory and writes it all back
 * through save, so every change is a full read-modify-write. Position in the array is recency,
 * newest first.
 */
package com.qualelio.pwdlogin.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualelio.pwdlogin.service.LoginRecordObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机保存的登录记录（帐号、密码摘要、记住方式、登录 key），最近登录的在最前面。
 */
public class LoginRecordsData {

	private static final String PREFS = "qualelio_login_records";
	private static final String KEY = "records";

	private SharedPreferences prefs;

	public LoginRecordsData(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 记下一次成功登录：同名记录先删掉，新记录放到最前面。
	 */
	public void addLoginRecord(String userName, String pwd, String isRemember, String loginKey) {
		List<LoginRecordObject> records = getLoginRecords();
		// Walking backwards keeps remove(i) from shifting unvisited records; every record with the
		// name goes, so [b,a,c] plus a gives [a,b,c].
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).getUserName().equals(userName)) {
				records.remove(i);
			}
		}
		records.add(0, new LoginRecordObject(userName, pwd, isRemember, loginKey));
		save(records);
	}

	/**
	 * 帐号名为 userId 的记录（游客的帐号名就是米米号）改用新的帐号名，如绑定的手机号。
	 */
	public void updateUserNameRecord(String userId, String newName) {
		List<LoginRecordObject> records = getLoginRecords();
		// Each record with the old name is renamed; if newName already had its own record, both
		// remain.
		for (LoginRecordObject record : records) {
			if (record.getUserName().equals(userId)) {
				record.setUserName(newName);
			}
		}
		save(records);
	}

	public void updateUserPwdRecord(String userName, String pwd) {
		List<LoginRecordObject> records = getLoginRecords();
		for (LoginRecordObject record : records) {
			if (record.getUserName().equals(userName)) {
				record.setPwd(pwd);
			}
		}
		save(records);
	}

	public List<LoginRecordObject> getLoginRecords() {
		List<LoginRecordObject> records = new ArrayList<LoginRecordObject>();
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// userName is required: a record without it throws, and the catch ends reading, so
				// only earlier records are returned. Missing optional fields become "", and
				// loginKey defaults to "-1".
				records.add(new LoginRecordObject(obj.getString("userName"), obj.optString("pwd"),
						obj.optString("isRemember"), obj.optString("loginKey", "-1")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return records;
	}

	public void deleteLoginRecords() {
		// commit writes synchronously and blocks until the change is stored, as in save.
		prefs.edit().remove(KEY).commit();
	}

	private void save(List<LoginRecordObject> records) {
		JSONArray array = new JSONArray();
		try {
			for (LoginRecordObject record : records) {
				JSONObject obj = new JSONObject();
				obj.put("userName", record.getUserName());
				obj.put("pwd", record.getPwd());
				obj.put("isRemember", record.getIsRemember());
				obj.put("loginKey", record.getLoginKey());
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the whole stored array; an empty list stores "[]".
		prefs.edit().putString(KEY, array.toString()).commit();
	}
}
