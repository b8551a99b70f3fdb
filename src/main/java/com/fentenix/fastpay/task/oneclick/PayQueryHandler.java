/*
 * Runs the next poll of a PayQueryTask when the delayed message with what 2 arrives. postRequest
 * checks the finished flag, so no poll is sent after a final result.
 */
package com.fentenix.fastpay.task.oneclick;

import android.os.Handler;
import android.os.Message;

final class PayQueryHandler extends Handler {
    final PayQueryTask owner;

    PayQueryHandler(PayQueryTask payQueryTask) {
        owner = payQueryTask;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2) {
            PayQueryTask payQueryTask = owner;
            payQueryTask.postRequest(payQueryTask.request, payQueryTask.callback);
        }
    }
}
