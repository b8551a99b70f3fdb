/*
 * Static input checks over precompiled patterns. Each method rejects null before matching, and
 * matches() needs the whole string to fit the pattern.
 */
package com.sp.util.other;

import java.util.regex.Pattern;

/**
 * The input checks; the rules are those the screens' error texts give.
 */
public class RegexPattern {
	/** a-zA-Z0-9@._| , 4-50 characters */
	private static final Pattern NAME = Pattern.compile("^[a-zA-Z0-9@._|]{4,50}$");
	/** a-zA-Z0-9!@#$%^&*()_+=- , 6-20 characters */
	private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9!@#$%^&*()_+=\\-]{6,20}$");
	/** a mainland mobile number: 11 digits starting with 1 and 3-9 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Login and register names share the NAME pattern, so both accept exactly the same strings.
	 */
	public static boolean isLoginName(String str) {
		return str != null && NAME.matcher(str).matches();
	}

	public static boolean isRegistName(String str) {
		return str != null && NAME.matcher(str).matches();
	}

	public static boolean isPassWord(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	public static boolean isPhone(String str) {
		// Example: 13800138000 passes; 12800138000 fails on its second digit, and 1380013800 fails
		// on its length of 10.
		return str != null && PHONE.matcher(str).matches();
	}
}
