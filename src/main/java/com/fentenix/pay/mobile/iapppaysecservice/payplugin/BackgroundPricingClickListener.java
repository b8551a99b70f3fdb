/*
 * Dialog button handler that closes the dialog, logs and reports a background-pricing failure,
 * then passes result code 1002 with the stored order id to the owning PayResultCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.plat.MyApplication;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class BackgroundPricingClickListener implements DialogInterface.OnClickListener {

    final PayResultCallback owner;
    final String orderId;

    BackgroundPricingClickListener(PayResultCallback payDispatcher, String orderId) {
        this.owner = payDispatcher;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.log("alipay pay error, backGround pricing error!!");
        // The statistic id depends on mConfirmFrom, which AliPayWebViewCallback.onCancel(true)
        // resets to 0.
        StatsReporter.report(MyApplication.getInstance().mConfirmFrom == 0 ? "22341" : "22441", null);
        owner.onPayResult(1002, orderId, 0);
    }
}
