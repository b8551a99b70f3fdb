/*
 * Builds random session keys by drawing characters from a shared SecureRandom over the 62 letters
 * and digits in CHARS.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

public final class RandomUtils {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/** A new session key: 24 characters, a triple-DES key. */
	public static String generateKey() {
		StringBuilder key = new StringBuilder(24);
		for (int i = 0; i < 24; i++)
			key.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return key.toString();
	}
}
