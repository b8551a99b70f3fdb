/*
 * Dialog button handler that reports stats event "20012" with no extra fields and then dismisses
 * the dialog, leaving the owning PayFlowController untouched.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class CancelDismissListener implements DialogInterface.OnClickListener {
    final PayFlowController activity;

    CancelDismissListener(PayFlowController outer) {
        activity = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatsReporter.report("20012", null);
        dialog.dismiss();
    }
}
