/*
 * Holds every registered screen in a static list under its own lock. init prunes screens that are
 * finishing or destroyed and moves the given one to the end. finishAll empties the list before
 * finishing each screen not already finishing.
 */
package com.calnolor.pribetra.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the payment app's open screens so that a finished payment can close them all at once.
 */
public final class ActivityHelper {

	private static final List<Activity> activities = new ArrayList<Activity>();

	private ActivityHelper() {
	}

	public static void init(Activity activity) {
		synchronized (activities) {
			Iterator<Activity> it = activities.iterator();
			while (it.hasNext()) {
				Activity open = it.next();
				if (open.isFinishing() || open.isDestroyed()) {
					it.remove();
				}
			}
			// Removing first keeps a screen listed only once.
			activities.remove(activity);
			activities.add(activity);
		}
	}

	public static void finishAll() {
		List<Activity> open;
		synchronized (activities) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
