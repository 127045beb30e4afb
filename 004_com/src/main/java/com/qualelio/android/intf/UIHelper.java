/*
 * Small UI and string helpers: showProgress hands straight to BaseHelper, showConfirmDialog builds
 * a non-cancelable AlertDialog from a positional button array, substring cuts text between two
 * markers, and md5 returns a lowercase hex digest.
 */
package com.qualelio.android.intf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calnolor.pribetra.service.BaseHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 界面和字符串的小工具：进度框、确认框、截取字符串、md5。
 */
public class UIHelper {

	public static Dialog showProgress(Context context, String title, String msg, boolean horizontal,
			boolean cancelable) {
		return BaseHelper.showProgress(context, title, msg, horizontal, cancelable);
	}

	/**
	 * buttons 依次为：取消按钮文字、取消监听、确认按钮文字、确认监听。
	 */
	public static void showConfirmDialog(Context context, String title, String msg, Object[] buttons) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Buttons are read in pairs: two elements show only the negative button and four show
		// both, while three still show only the negative one. A listener slot holding anything
		// other than an OnClickListener or null throws ClassCastException.
		if (buttons != null && buttons.length >= 2) {
			builder.setNegativeButton(String.valueOf(buttons[0]), (DialogInterface.OnClickListener) buttons[1]);
		}
		if (buttons != null && buttons.length >= 4) {
			builder.setPositiveButton(String.valueOf(buttons[2]), (DialogInterface.OnClickListener) buttons[3]);
		}
		// Back key and outside taps do not dismiss the dialog, so it closes through its buttons.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 返回 src 中 startPattern 之后、下一个 end 之前的部分；找不到时返回 null。
	 */
	public static String substring(String startPattern, String end, String src) {
		if (src == null || startPattern == null || end == null) {
			return null;
		}
		int start = src.indexOf(startPattern);
		if (start < 0) {
			return null;
		}
		start += startPattern.length();
		// The end search starts after the start marker: src "a[x]b[y]" with "[" and "]" gives
		// start 1+1=2, stop 3, result "x".
		int stop = src.indexOf(end, start);
		if (stop < 0) {
			return null;
		}
		return src.substring(start, stop);
	}

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff maps the signed byte to 0..255, so -1 prints as "ff", and %02x keeps
				// leading zeros, giving 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5 and UTF-8, so these checked exceptions
			// are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
