package com.quararex.woa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The data connection. lastType keeps the type of the network seen last (-1: none).
 */
public class NetworkUtil {
    static int lastType = -1;

    /**
     * "wifi" or "mobile", or "" when offline.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            lastType = -1;
            return "";
        }
        lastType = info.getType();
        return lastType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Airplane mode is on. */
    public static boolean isNetworkDisabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }
}
