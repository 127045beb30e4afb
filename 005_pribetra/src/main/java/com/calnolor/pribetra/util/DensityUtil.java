package com.calnolor.pribetra.util;

import android.content.Context;

/**
 * Sizes in pixels for the screen's density.
 */
public final class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDefaultMargin(Context context) {
		return dip2px(context, 10);
	}

	public static int getPadding(Context context) {
		return dip2px(context, 8);
	}

	/** A size in pixels as scaled pixels, for TextView.setTextSize. */
	public static float getTextSize(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
