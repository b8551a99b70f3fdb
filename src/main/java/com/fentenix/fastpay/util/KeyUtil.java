/*
 * Generates random 16-character alphanumeric keys using SecureRandom.
 */
package com.fentenix.fastpay.util;

import java.security.SecureRandom;

public final class KeyUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** 生成16位临时密钥（会话密钥的前半部分） */
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each character is drawn uniformly from the 62 letters and digits, independently of
            // the others.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
