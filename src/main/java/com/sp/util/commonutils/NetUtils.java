/*
 * URL-encodes text as UTF-8 and gives the device a UUID that stays stable. DeviceUuidFactory first
 * reads the id from the private device_id preferences. Only on the first run does it derive the id
 * from ANDROID_ID and save it, so every later instance reads back the same value.
 */
package com.sp.util.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NetUtils {

	/**
	 * Form-encodes, so a space becomes '+' rather than %20.
	 */
	public static String encodeUtf8(String str) throws UnsupportedEncodingException {
		return URLEncoder.encode(str, "UTF-8");
	}

	/**
	 * The device's id: made once from ANDROID_ID (a random one when the device has none) and kept
	 * in the preferences, so it stays the same across starts.
	 */
	public static class DeviceUuidFactory {
		private static final String PREFS_FILE = "device_id", PREFS_DEVICE_ID = "device_id";
		private final UUID uuid;

		public DeviceUuidFactory(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id == null) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// nameUUIDFromBytes makes a type 3 UUID, so the same ANDROID_ID always maps to the
				// same id, while a missing one gets a random id.
				id = (androidId == null || androidId.length() == 0 ? UUID.randomUUID()
						: UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))).toString();
				// commit writes synchronously, so the id is stored before the constructor returns.
				prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
			}
			uuid = UUID.fromString(id);
		}

		public UUID getDeviceUuid() {
			return uuid;
		}
	}
}
