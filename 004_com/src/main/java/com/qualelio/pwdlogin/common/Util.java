/*
 * Helpers shared by the account screens and services: resource lookup by name, a lenient
 * single-field JSON read, MD5 through UIHelper, SIM state and line number from TelephonyManager,
 * and a blocking HTTP GET. httpGet does its network work on the calling thread, so on Android it
 * must be called off the main thread.
 */
package com.qualelio.pwdlogin.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.stat.QualelioLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号界面和服务共用的工具：按名字找资源、读 JSON 字段、MD5、SIM 卡信息、同步 GET 请求。
 */
public class Util {

	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 在应用包里按名字和类型查资源 id，找不到时为 0。
	 */
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 取 JSON 对象里 key 的值（字符串形式）；内容不是 JSON 或没有这个 key 时返回 null。
	 */
	public static String doJson(String json, String key) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// A missing key and an explicit JSON null both give null; a number comes back as its
			// text, 5 as "5".
			if (!obj.has(key) || obj.isNull(key)) {
				return null;
			}
			return obj.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	public static String MD5(String text) {
		return UIHelper.md5(text);
	}

	public static boolean hasSimCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts, so an absent, locked or PIN-waiting SIM gives false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? null : tm.getLine1Number();
	}

	/**
	 * 同步 GET url?params，返回响应正文；网络出错时返回 ""。
	 * 设置了系统属性 sdk.server 时，URL 的协议、主机和端口换成它的值（路径和参数不变）。
	 */
	public static String httpGet(String url, String params) {
		String address = url;
		String server = System.getProperty("sdk.server");
		if (server != null && server.length() > 0) {
			int scheme = url.indexOf("://");
			int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
			address = server + (path < 0 ? "" : url.substring(path));
		}
		if (params != null && params.length() > 0) {
			// Params are appended as given, joined with "&" when the address already holds a
			// query.
			address = address + (address.indexOf('?') < 0 ? "?" : "&") + params;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status but 200, including other 2xx codes, returns "" exactly like a network
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				QualelioLog.getQualelioLog().loge("Util httpGet " + url + " : HTTP " + conn.getResponseCode());
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			QualelioLog.getQualelioLog().loge("Util httpGet " + url + " : " + e);
			return "";
		} finally {
			// Runs on every path, including the early "" returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
