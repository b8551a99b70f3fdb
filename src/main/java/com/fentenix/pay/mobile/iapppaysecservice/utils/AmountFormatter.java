/*
 * Amounts are formatted with Locale.US so the decimal separator is always a dot. Names are
 * shortened around a fixed three-character head and tail.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.util.Locale;

/**
 * Texts of amounts (fen as yuan) and of user names.
 */
public final class AmountFormatter {

	/** 1050, "元" gives "10.50元". */
	public static String format(int fen, String unit) {
		// Rounds fen/100 to two places, e.g. 5 gives "0.05"; a null unit adds nothing.
		return String.format(Locale.US, "%.2f", fen / 100.0) + (unit == null ? "" : unit);
	}

	/** A user name as shown on the account page. */
	public static String format(String name) {
		return formatName(name);
	}

	/** Hides the middle of a long user name: "player123" gives "pla***123". */
	public static String formatName(String name) {
		// Names of six characters or fewer, or blank ones, come back whole, and null gives "".
		// E.g. "abcdefg" gives "abc***efg".
		if (isEmpty(name) || name.length() <= 6)
			return name == null ? "" : name;
		return name.substring(0, 3) + "***" + name.substring(name.length() - 3);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
