/*
 * Checks strings for null or zero length; a string of only whitespace counts as non-empty.
 */
package com.fentenix.fastpay.util;

public final class StringUtil2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
