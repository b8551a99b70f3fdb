package com.quararex.woa;

/**
 * A stored passport login: the account (its mobile) and the session key it got, with which a
 * later mobile login signs in again.
 */
public class AuthInfo {
    private String mobile;
    private String type;

    public static AuthInfo create(String mobile, String sessionKey, long time) {
        AuthInfo info = new AuthInfo();
        info.mobile = mobile;
        info.type = sessionKey;
        return info;
    }

    public String getMobile() {
        return mobile;
    }

    /** The session key. */
    public String getType() {
        return type;
    }
}
