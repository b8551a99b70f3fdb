package com.quararex.woa;

import android.content.Context;

import java.util.UUID;

/**
 * New random ids: the uuid of a mobile login, the context id of a self-check run.
 */
public class SessionIdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generate(Context context) {
        return generate();
    }
}
