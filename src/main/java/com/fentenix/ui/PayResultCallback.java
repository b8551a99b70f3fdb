/*
 * Routes payment plugin results in one of two modes, fixed at construction. In result-flow mode it
 * only refreshes the current view, and shows a toast first for 1001. Otherwise it logs the code
 * and dispatches it: 1001 reports a stat and registers the account, 1004 counts as a user cancel,
 * 1003 pops all views, 10032 is ignored, and anything else fails the flow.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class PayResultCallback implements PayResultListener {
    final PayFlowController activity;
    final boolean isResultFlow;

    PayResultCallback(PayFlowController outer, boolean resultFlow) {
        activity = outer;
        isResultFlow = resultFlow;
    }

    @Override
    public final void onPayResult(int errorCode, String message, int paystatus) {
        if (isResultFlow) {
            if (errorCode == 1001) {
                Toast.makeText(activity.activity, "充值成功!", Toast.LENGTH_SHORT).show();
                activity.currentView.refresh();
            } else if (errorCode != 1002 && errorCode != 10032 && errorCode == 1004) {
                activity.currentView.refresh();
            }
            // Result-flow mode never reaches the dispatch below.
            return;
        }
        StringBuilder sb = new StringBuilder("resultCode:");
        sb.append(errorCode);
        Logger.log(sb.toString());

        switch (errorCode) {
            case 1001:
                StatsReporter.report("22104", null);
                activity.registerAccount();
                break;
            case 1004:
                activity.onUserCancel();
                break;
            case 10032:
                break;
            case 1003:
                activity.currentView.popAll();
                break;
            default:
                activity.onPayFailed();
                break;
        }
    }
}
