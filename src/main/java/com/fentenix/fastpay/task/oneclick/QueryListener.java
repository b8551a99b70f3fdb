/*
 * A callback for repeated result queries, ending in success, failure with a code and message, or
 * cancellation.
 */
package com.fentenix.fastpay.task.oneclick;

/**
 * 轮询支付结果的回调
 */
public interface QueryListener {
    void onSuccess();

    void onFailure(int code, String msg);

    void onCancel();
}
