package com.quararex.woa;

public class TestConfig {
    /** Charset of the self-check and register requests. */
    public static String charset = "UTF-8";
}
