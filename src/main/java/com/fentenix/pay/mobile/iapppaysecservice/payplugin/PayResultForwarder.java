/*
 * Wraps a result listener so shared state is updated first. For purchases, the trade id is kept in
 * PayManager.currentCode on codes 1002, 1003 and 10032 and cleared on any other code; top-ups
 * leave it alone. Any non-zero balance replaces the stored account balance before the wrapped
 * listener is called.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;

final class PayResultForwarder implements PayResultCallback {
    final PayResultCallback listener;
    final boolean virtualCoin;

    PayResultForwarder(boolean virtualCoin, PayResultCallback listener) {
        this.virtualCoin = virtualCoin;
        this.listener = listener;
    }

    @Override
    public final void onPayResult(int statusCode, String tid, int balance) {

        if ((statusCode == 1003 || statusCode == 1002)) {
            if (!virtualCoin) {
                PayManager.currentCode = tid;
            }
        } else if (statusCode == 10032) {
            if (!virtualCoin) {
                PayManager.currentCode = tid;
            }

        } else if (!virtualCoin) {
            PayManager.currentCode = "";
        }

        // Zero means "no new balance", so a balance of 0 is never stored through this path.
        if (balance != 0) {
            IpayAccountApi.getInstance().mBalance = balance;
        }
        listener.onPayResult(statusCode, tid, balance);
    }
}
