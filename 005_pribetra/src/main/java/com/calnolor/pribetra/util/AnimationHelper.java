/*
 * Fades a view in over a given time, or out over 500 ms, with an AlphaAnimation, setting it
 * VISIBLE or GONE.
 */
package com.calnolor.pribetra.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides a view with a fade.
 */
public final class AnimationHelper {

	public static void fadeIn(View view, long duration) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		// Made visible before the animation starts so that the fade can be seen.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	public void fadeOut(View view) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(500L);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}
}
