/*
 * Hands the emptiness check to AmountFormatter.isEmpty without changing it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

public final class StringUtil {

	public static boolean isEmpty(String s) {
		return AmountFormatter.isEmpty(s);
	}
}
