package com.quararex.woa;

/**
 * Hands the session request's code, text and session id to the callback on the main thread.
 */
class LoginSuccessRunnable implements Runnable {
    private MobileLoginTask task;
    private int code;
    private String text;
    private String sessionId;

    LoginSuccessRunnable(MobileLoginTask task, int code, String text, String sessionId) {
        this.task = task;
        this.code = code;
        this.text = text;
        this.sessionId = sessionId;
    }

    public void run() {
        task.callBack.callBack(code, text, sessionId);
    }
}
