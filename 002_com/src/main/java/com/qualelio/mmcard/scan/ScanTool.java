package com.qualelio.mmcard.scan;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files of the card scanner (logs, saved frames) go under one root folder.
 */
public class ScanTool {

	/**
	 * The qualelio folder on the sdcard when it is mounted, else in the app's files; the folder
	 * is created if missing.
	 */
	public static String getRootFilePathHeader(Context context) {
		String root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().getPath();
		} else {
			root = context.getFilesDir().getPath();
		}
		File dir = new File(root + "/qualelio");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
