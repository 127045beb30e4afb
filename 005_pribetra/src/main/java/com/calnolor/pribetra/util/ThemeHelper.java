package com.calnolor.pribetra.util;

import android.app.Activity;

import com.calnolor.pribetra.R;

/**
 * Gives a screen the payment app's page background.
 */
public final class ThemeHelper {

	private ThemeHelper() {
	}

	public static void applyTheme(Activity activity) {
		activity.getWindow().setBackgroundDrawableResource(R.color.layout_background);
	}
}
