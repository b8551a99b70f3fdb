package com.quararex.woa;

import android.util.Log;

/**
 * The library's log. Writes only while enabled; enabled also turns on the self-check telemetry of
 * AutoTestSender.
 */
public class Logger {
    public static boolean enabled = false;

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (enabled) Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled) Log.e(tag, msg, e);
    }
}
