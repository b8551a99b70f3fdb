/*
 * Holds a static list of activities, and each add first prunes the entries that are already
 * destroyed.
 */
package com.sp.util.commonutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens.
 */
public class AndroidUtil {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Walks backwards, so removing index i doesn't shift the entries still to be visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isDestroyed()) {
				activities.remove(i);
			}
		}
		activities.add(activity);
	}
}
