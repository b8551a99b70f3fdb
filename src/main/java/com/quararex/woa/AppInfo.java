package com.quararex.woa;

import android.content.Context;

/**
 * The app's key, given to the app with its app id when it is registered with the login server.
 */
public class AppInfo {
    public static String appKey = "";

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Encrypts with the key of the GUID token; "" when that fails.
     */
    public static String encrypt(String text, CachedToken token, Context context) {
        try {
            return CryptoUtil.encrypt(token.getKey(), text);
        } catch (Exception e) {
            Logger.error("AppInfo", "encrypt", e);
            return "";
        }
    }
}
