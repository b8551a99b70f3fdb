/*
 * Queries the result of one order, either once through startPay or by polling through startQuery.
 * While the status stays D, QueryCallback schedules another query through PayQueryHandler, up to
 * retryCount retries spaced intervalMs apart. A final result sets finished, which postRequest
 * checks, so late handler messages send nothing.
 */
package com.fentenix.fastpay.task.oneclick;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.request.QueryPayResultMessageRequest;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.QueryPayResultTask;

/**
 * 查询支付结果信息
 */
public final class PayQueryTask {
    Handler handler;
    Context context;
    ResultCallback callback;
    QueryListener queryResult;
    QueryPayResultMessageRequest request;
    /**
     * The number of retries left: 12 retries 5000 ms apart give about one minute of polling before
     * the user is asked whether to go on.
     */
    volatile int retryCount;
    /**
     * Set by QueryCallback and RetryCancelListener once the result is final. Nothing shown resets
     * it, so a task polls to a final result only once.
     */
    boolean finished;
    int intervalMs;

    public PayQueryTask(Activity activity, String orderId) {
        finished = false;
        // The handler binds to the Looper of the thread that constructs the task, so that thread
        // must have one.
        handler = new PayQueryHandler(this);
        context = activity;
        request = new QueryPayResultMessageRequest(orderId);
        intervalMs = 5000;
        retryCount = 12;
    }

    /**
     * 轮询，查询结束后不再发送请求
     */
    final void postRequest(QueryPayResultMessageRequest request, ResultCallback resultCallback) {
        if (finished) {
            return;
        }
        QueryPayResultTask.execute(context, Constants.GATEWAY_URL, request, resultCallback);
    }

    /**
     * 查询一次支付结果，结果通过 listener 回调
     */
    public final void startPay(PayListener listener) {
        // startPay ignores finished and the handler, so it sends exactly one query whatever the
        // polling state.
        QueryPayResultTask.execute(context, Constants.GATEWAY_URL, request, new PayCallback(this, listener));
    }

    /**
     * 轮询查询快捷支付结果，结果通过 listener 回调
     */
    public final void startQuery(QueryListener listener) {
        Logger.debug("QueryPayResult", "start query payResult");
        queryResult = listener;
        QueryCallback queryCallback = new QueryCallback(this);
        callback = queryCallback;
        postRequest(request, queryCallback);
    }
}
