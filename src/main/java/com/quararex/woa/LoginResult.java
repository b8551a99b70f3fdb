package com.quararex.woa;

/**
 * A LoginApi reply: the code (0 is success), the server's message, and the data or token it
 * carries.
 */
public class LoginResult {
    public int code;
    public String message;
    public String data;
    public String token;

    public LoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
