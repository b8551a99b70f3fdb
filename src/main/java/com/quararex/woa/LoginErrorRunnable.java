package com.quararex.woa;

/**
 * Hands a failed mobile login's code and text to the callback on the main thread.
 */
class LoginErrorRunnable implements Runnable {
    private MobileLoginTask task;
    private int code;
    private String text;

    LoginErrorRunnable(MobileLoginTask task, int code, String text) {
        this.task = task;
        this.code = code;
        this.text = text;
    }

    public void run() {
        task.callBack.callBack(code, text, null);
    }
}
