/*
 * Wraps one private preferences file opened through the application context, so every instance
 * reads and writes the same data. Each write commits at once. Missing ints read as 0 and missing
 * flags as false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings: the configuration the server sends (GetConfig), the last pay type, and
 * the "don't remind again" choices. One SharedPreferences file for every reader and writer.
 */
public class PreferenceStore {
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		// Opened through the application context, so the store keeps no reference to the activity
		// it was given.
		prefs = context.getApplicationContext().getSharedPreferences("fentenix_pay", Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so each put blocks until the file is saved.
		prefs.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public boolean isNoRemind(String userId) {
		// The key is "no_remind_" plus the user id, so a null id gives the key "no_remind_null".
		return prefs.getBoolean("no_remind_" + userId, false);
	}

	public void setNoRemind(String userId, boolean noRemind) {
		prefs.edit().putBoolean("no_remind_" + userId, noRemind).commit();
	}

	/** Keeps the last pay's "user|app|wares". */
	public void savePayRecord(String record) {
		putString("last_pay_record", record);
	}
}
