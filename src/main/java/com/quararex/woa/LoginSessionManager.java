package com.quararex.woa;

import android.content.Context;

/**
 * Whether the last mobile login signed in, and the experience account the server gave this
 * device.
 */
public class LoginSessionManager {
    private static boolean loggedIn;

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static void clear() {
        loggedIn = false;
    }

    public static Object getSession(Context context) {
        return loggedIn ? Boolean.TRUE : null;
    }

    /**
     * {account, password} of the experience account, or null when the app got none.
     */
    public static String[] getCredentials(Context context) {
        String account = VarControlTools.getString(context, "expAccount");
        if (TextUtils2.isBlank(account)) {
            return null;
        }
        return new String[]{account, VarControlTools.getString(context, "expPassword")};
    }
}
