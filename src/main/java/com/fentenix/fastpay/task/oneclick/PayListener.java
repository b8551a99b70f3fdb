/*
 * A single-method callback that reports one query's result as a code and a message.
 */
package com.fentenix.fastpay.task.oneclick;

/**
 * 单次查询支付结果的回调
 */
public interface PayListener {
    void onResult(int code, String msg);
}
