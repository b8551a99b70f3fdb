/*
 * Every method ends in Log.d under one tag. The other names are aliases of the one-argument form
 * or the three-argument form.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/**
 * Debug log of the pay SDK (tag "fentenix").
 */
public final class Logger {
	private static final String TAG = "fentenix";

	public static void log(String msg) {
		// String.valueOf lets a null message print as "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String method, String msg) {
		// The three parts are joined as "tag.method: msg".
		Log.d(TAG, tag + "." + method + ": " + msg);
	}

	public static void debug(String msg) {
		log(msg);
	}

	public static void print(String msg) {
		log(msg);
	}

	public static void print(String tag, String method, String msg) {
		log(tag, method, msg);
	}

	public static void trace(String tag, String method, String msg) {
		log(tag, method, msg);
	}

	public static void logWithTag(String tag, String method, String msg) {
		log(tag, method, msg);
	}

	public static void logMethod(String tag, String method, String msg) {
		log(tag, method, msg);
	}

	/** Keeps the first and last two characters of a secret for the log. */
	public static String mask(String s) {
		// Null and texts of four characters or fewer become "****" alone. E.g. "abcdef" gives
		// "ab****ef".
		if (s == null || s.length() <= 4)
			return "****";
		return s.substring(0, 2) + "****" + s.substring(s.length() - 2);
	}
}
