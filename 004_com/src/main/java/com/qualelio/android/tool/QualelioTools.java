/*
 * File and string helpers for the SDK: choose a storage root, copy an asset there once, build
 * random alphanumeric strings and group characters with spaces. Both spacing methods strip
 * existing spaces first, so formatting an already formatted string gives the same result.
 */
package com.qualelio.android.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.qualelio.android.stat.QualelioLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * SDK 的文件和字符串小工具。
 */
public class QualelioTools {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new Random();

	/**
	 * SDK 文件的根目录：有外部存储时用应用的外部文件目录，否则用内部文件目录。
	 */
	public static String getRootFilePathHeader(Context context) {
		File dir = null;
		// External storage is used only when mounted, and getExternalFilesDir can still return
		// null, so the null check falls back to internal storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(null);
		}
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 把 assets 里的文件复制到 destDir 下（同名文件已存在时不再复制）。
	 */
	public static void CopyAssetsFile(Context context, String assetName, String destDir) {
		File dir = new File(destDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File dest = new File(dir, assetName);
		// An existing file of that name is kept as it is, even if the asset has changed.
		if (dest.exists()) {
			return;
		}
		AssetManager assets = context.getAssets();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = assets.open(assetName);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			closeQuietly(out);
			closeQuietly(in);
			// A failed copy deletes the partial file; otherwise the exists check above would keep
			// a truncated file on every later call.
			dest.delete();
			QualelioLog.getQualelioLog().loge("QualelioTools CopyAssetsFile " + assetName + " : " + e);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 随机字母和数字组成的字符串。
	 */
	public static String getRandomCharAndNumr(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// CHARS has 62 symbols, each equally likely; a length of 0 or less gives "".
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 从前往后每 num 位插入一个空格，如卡号 "1234 5678 90"。
	 */
	public static String insertFrontSpacePerNum(String text, int num) {
		if (text == null) {
			return null;
		}
		String src = text.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			// num 4 on "1234567890" puts spaces before indexes 4 and 8, giving "1234 5678 90"; num
			// 0 throws ArithmeticException once i reaches 1.
			if (i > 0 && i % num == 0) {
				sb.append(' ');
			}
			sb.append(src.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * 从后往前每 num 位插入一个空格，如手机号 "138 1234 5678"。
	 */
	public static String insertEndSpacePerNum(String text, int num) {
		if (text == null) {
			return null;
		}
		String src = text.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			int rest = src.length() - i;
			// Grouping counts from the end: num 4 on the 11-character "13812345678" gives rest 8
			// at i=3 and rest 4 at i=7, so the result is "138 1234 5678".
			if (i > 0 && rest % num == 0) {
				sb.append(' ');
			}
			sb.append(src.charAt(i));
		}
		return sb.toString();
	}
}
