package com.quararex.woa;

/**
 * An HttpClient reply: code 0 with the body, or the error code of a failed request.
 */
public class HttpResponse {
    private int errorCode;
    private String body;

    public HttpResponse(int errorCode, String body) {
        this.errorCode = errorCode;
        this.body = body;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getBody() {
        return body;
    }
}
