/*
 * Parses trimmed integers leniently: for example, " 42 " gives 42, while null or "4.2" gives 0.
 */
package com.fentenix.fastpay.util;

public final class ValueParser {
    /** 解析整数，空值或非数字返回0 */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
