package com.quararex.woa;

/**
 * The result of a passport login: the code, the message, and what a success or a second-factor
 * request carries.
 */
public class LoginResult2 {
    public int code;
    public String msg;
    public String[] eCardPositions;
    public String guid, challenge, randomNum, checkCodeUrl, userId, sessionId;

    public LoginResult2(int code) {
        this(code, null);
    }

    public LoginResult2(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
