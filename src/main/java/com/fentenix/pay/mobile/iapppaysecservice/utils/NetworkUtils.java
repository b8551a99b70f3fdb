/*
 * Reads connectivity and device identity from Android system services and returns them as texts
 * for the pay protocol. getDeviceId falls back from the IMEI to the Android id and then to fifteen
 * zeros, so it never returns an empty text. Both device info texts are built with "|" between
 * their parts.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * The device's network and identity as the pay protocol sends them.
 */
public final class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing connectivity service or no active network counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	/** The phone's IMEI; the Android id where the phone gives none. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			// A failure here leaves id null, so the fallback below runs.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			// no permission to read the phone state
		}
		if (AmountFormatter.isEmpty(id))
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Fifteen zeros when neither id is available.
		return AmountFormatter.isEmpty(id) ? "000000000000000" : id;
	}

	/** "WIFI" or "MOBILE" (with its subtype), "" without a network. */
	public static String getNetworkInfo(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null)
			return "";
		// The subtype name follows "|" only when it is not blank. E.g. a mobile network with
		// subtype LTE gives "MOBILE|LTE", and a network with no subtype name gives just its type.
		return info.getTypeName() + (AmountFormatter.isEmpty(info.getSubtypeName()) ? "" : "|" + info.getSubtypeName());
	}

	/** "deviceId|model|manufacturer" */
	public static String getPrimaryDeviceInfo(Context context) {
		return getDeviceId(context) + "|" + Build.MODEL + "|" + Build.MANUFACTURER;
	}

	/** "androidId|sdk level" */
	public static String getSecondaryDeviceInfo(Context context) {
		// Skips the device id fallback, so a null Android id prints as "null".
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|"
				+ Build.VERSION.SDK_INT;
	}

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
