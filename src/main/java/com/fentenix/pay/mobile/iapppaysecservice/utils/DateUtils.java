/*
 * Builds a new SimpleDateFormat in Locale.US on each call, so no formatter is shared between
 * calls. A text that fails to parse gives null.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

	/** null when the text does not parse. */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
