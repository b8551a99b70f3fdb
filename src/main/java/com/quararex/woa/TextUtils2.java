/*
 * String helpers used when building login records and checking inputs, where blank means null or
 * whitespace only.
 */
package com.quararex.woa;

import java.util.Arrays;
import java.util.Vector;

public class TextUtils2 {
    /**
     * Blank input gives "". Strings over 100 characters keep the first 50 and last 50, so 250
     * characters become 100.
     */
    public static String truncate(String s) {
        if (isBlank(s)) {
            return "";
        }

        if (s.length() <= 100) {
            return s;
        }

        try {
            return s.substring(0, 50) +
                    s.substring(s.length() - 50);
        } catch (Exception e) {
            Logger.debug("E", "e", e);
            return s;
        }
    }

    public static String arrayToString(String[] arr) {
        try {
            return Arrays.toString(arr);
        } catch (Exception e) {
            Logger.debug("E", "e", e);
        }

        return "null";
    }

    /**
     * Splits on a literal divider, not a regex, and keeps empty parts: "a,,b" gives ["a","","b"],
     * a trailing divider adds a final "", and text without the divider gives one element.
     */
    public static String[] split(String s, String divider) {
        Vector v = new Vector();

        int offset = 0;
        int pos = s.indexOf(divider);

        while (pos < s.length() && pos != -1) {
            String part = s.substring(offset, pos);
            v.addElement(part);
            offset = pos + divider.length();
            pos = s.indexOf(divider, offset);
        }

        String lastPart = s.substring(offset);
        v.addElement(lastPart);

        String[] result = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            result[i] = (String) v.elementAt(i);
        }

        return result;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 ? true : false;
    }

    /**
     * Trims first, so whitespace-only text counts as blank here but not in isEmpty.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim()) ? true : false;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
