package com.telnolor.audio.bbs.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The screens that registered themselves while open, so that they can all be closed at once.
 */
public class AllActivity {

	private static AllActivity instance;

	private final List<Activity> activities = new LinkedList<Activity>();

	/**
	 * Only this method is synchronized; the list operations are not.
	 */
	public static synchronized AllActivity getInatance() {
		if (instance == null) {
			instance = new AllActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Registering the same screen twice keeps one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every registered screen and forgets them.
	 */
	public void clear() {
		// Copy and clear first, so removeActivity calls made by the finishing screens cannot
		// change the list being walked.
		List<Activity> open = new LinkedList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
