/*
 * Produces lowercase hex MD5 digests of strings.
 */
package com.fentenix.network.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HashUtil {

	/**
	 * MD5 of the text's UTF-8 bytes, in lowercase hex.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			// A null text throws NullPointerException inside the try, so it also surfaces here as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
