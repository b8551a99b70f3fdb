/*
 * Puts the app id, user id, type and the context's package name into a map and sends it to the
 * statistics log under the category "active" with a fixed event id. The context must not be null.
 */
package com.fentenix.statistics;

import android.content.Context;

import com.fentenix.statistics2.Statistics;

import java.util.HashMap;
import java.util.Map;

/** Reports that the app is active (its app id, user and kind of activation) to the statistics log. */
public final class AppActiveReporter {

	public static void reportActive(Context context, String appId, String userId, String type) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("appid", appId);
		info.put("uid", userId);
		info.put("type", type);
		info.put("package", context.getPackageName());
		Statistics.track2("active", "10100", info);
	}
}
