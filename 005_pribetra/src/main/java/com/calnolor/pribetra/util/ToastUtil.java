package com.calnolor.pribetra.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one on screen.
 */
public final class ToastUtil {

	private static final ToastUtil instance = new ToastUtil();

	private Toast toast;

	private ToastUtil() {
	}

	public static ToastUtil getInstance() {
		return instance;
	}

	public void show(Context context, CharSequence text) {
		cancel();
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
