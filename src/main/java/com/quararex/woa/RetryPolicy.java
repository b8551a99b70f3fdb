package com.quararex.woa;

import android.content.Context;

/**
 * How the mobile login waits for the server to see its SMS (ms).
 */
public class RetryPolicy {
    public static long timeout = 60000;
    public static long interval = 2000;
    public static long initialDelay = 2000;

    public static long getTimeout(Context context) {
        return timeout;
    }

    public static long getInterval(Context context) {
        return interval;
    }

    public static long getInitialDelay(Context context) {
        return initialDelay;
    }
}
