package com.quararex.woa;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * The library's stored state: the app's preferences "woa" (uuid, config flag, passport account and
 * session key, experience account) and, for this run only, the GUID token and companion commands.
 */
public class VarControlTools {
    public static String command1Data, command3Data, command5Data;
    private static CachedToken cachedToken;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("woa", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * commit writes at once; otherwise the write is applied in the background.
     */
    public static void putString(Context context, String key, String value, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
        if (commit) editor.commit(); else editor.apply();
    }

    public static void removeString(Context context, String key, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit().remove(key);
        if (commit) editor.commit(); else editor.apply();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** null without a SIM or without the permission to read it. */
    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static CachedToken getCachedToken() {
        return cachedToken;
    }

    public static void setCachedToken(CachedToken token) {
        cachedToken = token;
    }

    /** "1" once GuidManager has loaded the server's settings. */
    public static String getConfigFlag(Context context) {
        return getString(context, "config");
    }

    public static boolean isUuidEnabled(Context context) {
        return !"0".equals(getString(context, "uuidEnable"));
    }

    public static boolean isImmediateCallback(Context context) {
        return "1".equals(getString(context, "immediate"));
    }

    public static String getUuid(Context context) {
        return getString(context, "uuid");
    }

    public static void saveUuid(Context context, String uuid) {
        prefs(context).edit().putString("uuid", uuid).remove("uuidCleared").commit();
    }

    public static void clearUuid(Context context) {
        prefs(context).edit().remove("uuid").putString("uuidCleared", "1").commit();
    }

    public static boolean isUuidCleared(Context context) {
        return "1".equals(getString(context, "uuidCleared"));
    }

    public static void setValue(Context context, int index, String value) {
        putString(context, "value" + index, value, true);
    }

    /** The key under which a login that timed out on this uuid is marked. */
    public static String getTimeoutKey(Context context) {
        return "timeout." + getUuid(context);
    }

    public static void markTimeout(Context context, String key) {
        putString(context, key, "1", true);
    }

    public static AuthInfo getAuthInfo(Context context) {
        String mobile = getString(context, "authMobile");
        return mobile == null ? null : AuthInfo.create(mobile, getString(context, "authKey"), 0L);
    }

    public static void saveAuthInfo(Context context, String account, AuthInfo info) {
        prefs(context).edit().putString("authMobile", account).putString("authKey", info.getType()).commit();
    }

    public static String getSessionKey(Context context) {
        return getString(context, "authKey");
    }

    public static void clearLoginInfo(Context context) {
        prefs(context).edit().remove("authMobile").remove("authKey").remove("pt").commit();
    }

    public static boolean isLoggedIn(Context context) {
        return getAuthInfo(context) != null;
    }

    public static Object getLoginUser(Context context) {
        return getString(context, "pt");
    }
}
