/*
 * Defers the start of a payment. The constructor captures every argument that
 * PayDispatcher.dispatchPay needs, and execute passes them on unchanged, so the call can either
 * wait for the fee dialog's confirm button or run at once. For account id 15, one statistics event
 * is sent before dispatching.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.ui.widget.ChargeListListener;

/**
 * Holds everything needed to start the payment later, so the fee dialog can run it after
 * confirmation.
 */
final class PayAction implements ChargeListListener {
    final Activity activity;
    final int payAmount;
    final String[] cardArgs;
    final PayAccount payTypeInfo;
    final boolean virtualCoin;
    final Handler handler;
    final int mPayType;
    final PayOrderInfo order;

    PayAction(PayAccount payTypeInfo, Activity activity, boolean virtualCoin, int mPayType,
              PayOrderInfo order, int payAmount, Handler handler, String[] cardArgs) {
        this.payTypeInfo = payTypeInfo;
        this.activity = activity;
        this.virtualCoin = virtualCoin;
        this.mPayType = mPayType;
        this.order = order;
        this.payAmount = payAmount;
        this.handler = handler;
        this.cardArgs = cardArgs;
    }

    @Override
    public final void execute() {
        // The event is sent on each execute, so calling execute twice reports and dispatches
        // twice.
        if (15 == payTypeInfo.accountId)
            StatsReporter.report("22502", null);
        PayDispatcher.dispatchPay(activity, virtualCoin, mPayType, payTypeInfo, order, payAmount, handler,
            cardArgs);
    }
}
