/*
 * Pulls resultStatus out of a semicolon-separated result string. For example,
 * "resultStatus={42};memo={}" splits into "resultStatus={42}", and the text from index 14 up to
 * the last brace gives "42". Empty or null input leaves the status null.
 */
package com.brasaren.paypwd;

import android.text.TextUtils;

/**
 * 功能：解析支付宝返回的结果串 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
