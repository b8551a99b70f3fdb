package com.fentenix.statistics.event;

import android.text.TextUtils;

/**
 * Who the statistics come from: the user, the SDK version, the channel (acid), the app id and the
 * terminal type. Sent with each upload.
 */
public class InfoProvider {
	private final String[] values;

	public InfoProvider(String userId, String sdkVersion, String channel, String appId, String terminal) {
		values = new String[] { userId, sdkVersion, channel, appId, terminal };
	}

	@Override
	public String toString() {
		return TextUtils.join("|", values);
	}
}
