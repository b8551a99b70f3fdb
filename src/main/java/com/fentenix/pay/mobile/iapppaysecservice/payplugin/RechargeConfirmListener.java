/*
 * Handles the "already completed" choice in the cancel dialog. It sends an event chosen by
 * MyApplication.mConfirmFrom, dismisses the dialog, and asks PayResultQuery for the state of the
 * trade whose id was given as description, passing the result listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;

final class RechargeConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String description;
    final PayResultCallback listener;
    final boolean virtualCoin;

    RechargeConfirmListener(Activity activity, boolean virtualCoin, String description, PayResultCallback listener) {
        this.activity = activity;
        this.virtualCoin = virtualCoin;
        this.description = description;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An mConfirmFrom of 0 selects the first event code, and any other value selects the
        // second.
        StatsReporter.report(MyApplication.getInstance().mConfirmFrom == 0 ? "22342" : "22442", null);
        dialog.dismiss();
        new PayResultQuery(activity).query(virtualCoin, description, listener);
    }
}
