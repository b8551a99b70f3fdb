package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The field payAmount holds the pay amount given at construction. It is passed to dispatchResult as
 * mPayAmount.
 */
final class PayHandler extends Handler {
    final Activity activity;
    final PayResultCallback listener;
    final int payAmount;

    PayHandler(Activity activity, int mPayAmount, PayResultCallback listener) {
        this.activity = activity;
        this.payAmount = mPayAmount;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 9999, carrying a PayMessage, is handled. Other messages are ignored.
        if (msg.what == 9999) {
            PayMessage obj = (PayMessage) msg.obj;
            PayDispatcher.dispatchResult(activity, obj.payType, obj.isBalance, obj.resultCode, obj.tradeId, payAmount, obj.isPaying, listener);
        }
    }
}
