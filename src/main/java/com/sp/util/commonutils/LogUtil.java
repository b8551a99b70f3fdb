/*
 * Writes debug-level lines to logcat; String.valueOf turns a null msg into "null".
 */
package com.sp.util.commonutils;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
