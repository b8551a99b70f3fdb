/*
 * Dialog button handler that reports stats event "20011", dismisses the dialog, and then finishes
 * the controller with result 1003.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final PayFlowController activity;

    RetryDialogListener(PayFlowController outer) {
        activity = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatsReporter.report("20011", null);
        dialog.dismiss();
        activity.finishWithResult(1003);
    }
}
