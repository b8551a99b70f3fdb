package com.quararex.woa;

/**
 * Starts a new login flow: the kind of the previous login no longer applies.
 */
public class LoginTracker {
    public static void reset() {
        LoginState.loginStatus = 0;
    }
}
