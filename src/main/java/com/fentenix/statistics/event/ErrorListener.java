package com.fentenix.statistics.event;

import android.text.TextUtils;

/**
 * The app the statistics come from: its name, package, version code, first install time and an
 * extra field. Sent with each upload.
 */
public class ErrorListener {
	private final String[] values;

	public ErrorListener(String appName, String packageName, String versionCode, String installTime, String extra) {
		values = new String[] { appName, packageName, versionCode, installTime, extra };
	}

	@Override
	public String toString() {
		return TextUtils.join("|", values);
	}
}
