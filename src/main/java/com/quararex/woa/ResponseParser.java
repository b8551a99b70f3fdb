package com.quararex.woa;

/**
 * Reads the passport server's "Key=Value^$^Key=Value" replies and encrypts passport fields with
 * the KeyWord the server gave with the GUID.
 */
public class ResponseParser {
    private static String keyWord;

    /**
     * The value of key, or null when the reply has no such key.
     */
    public static String getValue(String kv, String key, String sep) {
        if (kv == null) {
            return null;
        }
        for (String pair : TextUtils2.split(kv, sep)) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    public static void setKeyWord(String word) {
        keyWord = word;
    }

    public static String encrypt(String text) throws Exception {
        return CryptoUtil.encrypt(keyWord, text);
    }
}
