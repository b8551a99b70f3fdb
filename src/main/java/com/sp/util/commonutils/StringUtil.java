/*
 * Holds one string test; trim treats every char up to U+0020 as blank.
 */
package com.sp.util.commonutils;

public class StringUtil {

	/** true for null, "" and text of blanks only */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
