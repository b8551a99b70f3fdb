package com.quararex.woa;

public class SdkState {

    private static long lastTime;
    private static boolean busy;

    /**
     * Takes the login lock; false while another login holds it.
     */
    public static synchronized boolean tryAcquire() {
        if (busy) {
            return false;
        }
        busy = true;
        return true;
    }

    /** Frees the login lock; freeing it twice does no harm. */
    public static synchronized void release() {
        busy = false;
    }

    /**
     * Returns true at most once per 60000 ms; a lastTime of 0, as at start or after clearCache,
     * always passes.
     */
    public static boolean isIntervalElapsed() {
        long now = System.currentTimeMillis();
        if (now - lastTime >= 60000) {
            lastTime = now;
            return true;
        }
        return false;
    }

    public static void clearCache() {

        if (TextUtils2.isNotBlank(AppConfig.getCachedValue())) {
            AppConfig.handleCachedValue(AppConfig.getCachedValue());
            AppConfig.setCachedValue("");
        }
        //重置时间
        lastTime = 0L;
    }

}
