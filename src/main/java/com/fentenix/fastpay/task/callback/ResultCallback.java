/*
 * Reports a command's outcome; onError forwards to onFailure, so implementers need only write
 * onSuccess and onFailure.
 */
package com.fentenix.fastpay.task.callback;

/**
 * 命令结果回调
 */
public interface ResultCallback {
    void onSuccess(Object response);

    void onFailure(int code, String msg);

    /** 与onFailure相同 */
    default void onError(int code, String msg) {
        onFailure(code, msg);
    }
}
