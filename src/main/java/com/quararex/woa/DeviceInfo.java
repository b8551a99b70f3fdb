/*
 * Static helpers for device facts: a lazily cached Android ID, whether external storage is
 * mounted, and the package name. The two guarded lookups turn exceptions into an empty string or
 * false.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

public class DeviceInfo {

    private static String androidId;

    public static final String getAndroidId(Context context) {
        try {
            // A non-blank cached ID is returned without querying the settings provider again.
            if (!TextUtils2.isBlank(androidId)) {
                return androidId;
            }
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (androidId == null) {
                return "";
            }
            return androidId;
        } catch (Exception exception) {
            return "";
        }
    }

    public static final boolean isSdCardMounted() {
        try {
            // Only the fully mounted state counts; states such as read-only or removed give false.
            return "mounted".equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    public static final String getPackageName(Context context) {
        return context.getPackageName();
    }
}
