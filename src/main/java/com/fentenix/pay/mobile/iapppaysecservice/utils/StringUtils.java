/*
 * Same delegation as StringUtil: AmountFormatter.isEmpty decides what counts as empty.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

public final class StringUtils {

	public static boolean isEmpty(String s) {
		return AmountFormatter.isEmpty(s);
	}
}
