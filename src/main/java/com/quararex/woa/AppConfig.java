package com.quararex.woa;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's ids with the login server, set by the app before init, and its version.
 */
public class AppConfig {
    public static String appId = "", productId = "", channelId = "";
    private static String cachedValue = "";

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getAppId(Context context) {
        return appId;
    }

    public static String getProductId(Context context) {
        return productId;
    }

    public static String getChannelId(Context context) {
        return channelId;
    }

    /** A GUID reply kept back while a task ran. */
    public static String getCachedValue() {
        return cachedValue;
    }

    public static void setCachedValue(String value) {
        cachedValue = value;
    }

    /** Takes a kept-back GUID reply in as the token. */
    public static void handleCachedValue(String value) {
        VarControlTools.setCachedToken(GuidManager.parseToken(value));
    }
}
