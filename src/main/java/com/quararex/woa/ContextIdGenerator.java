package com.quararex.woa;

/**
 * The id the self-check records are sent under.
 */
public class ContextIdGenerator {
    public static String getAppId() {
        return AppConfig.appId;
    }
}
