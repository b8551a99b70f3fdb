package com.fentenix.statistics.event;

import android.text.TextUtils;

/**
 * Six further fields the host gives for its statistics. Sent with each upload.
 */
public class LogListener {
	private final String[] values;

	public LogListener(String value1, String value2, String value3, String value4, String value5, String value6) {
		values = new String[] { value1, value2, value3, value4, value5, value6 };
	}

	@Override
	public String toString() {
		return TextUtils.join("|", values);
	}
}
