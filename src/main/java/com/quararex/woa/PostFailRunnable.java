package com.quararex.woa;

import com.quararex.woa.android.OpenAPI;

/**
 * Hands a auth-info login's result to the callback on the main thread: the code, its text,
 * and the session id (null on failure).
 */
class PostFailRunnable implements Runnable {
    private MobileLoginTask task;
    private int code;
    private String sessionId;

    PostFailRunnable(MobileLoginTask task, int code, String sessionId) {
        this.task = task;
        this.code = code;
        this.sessionId = sessionId;
    }

    public void run() {
        task.callBack.callBack(code, OpenAPI.getStatusText(code), sessionId);
    }
}
