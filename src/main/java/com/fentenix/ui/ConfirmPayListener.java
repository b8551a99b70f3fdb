/*
 * Positive-button handler for a confirm dialog that has a checkbox. It dismisses the dialog, saves
 * the checkbox state as the current user's no-remind preference, then finishes the controller with
 * result 1001.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.ui.dialog.DialogBuilder;

final class ConfirmPayListener implements DialogInterface.OnClickListener {
    final PayFlowController activity;
    final DialogBuilder.ConfirmDialogBuilder choice;

    ConfirmPayListener(PayFlowController outer, DialogBuilder.ConfirmDialogBuilder inner) {
        activity = outer;
        choice = inner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (choice.isChecked()) {
            // The numeric user ID is turned into a string key; PricingCallback reads the same key
            // back through isNoRemind.
            activity.prefs.setNoRemind(IpayAccountApi.getInstance().mUserID + "", true);
        } else {
            activity.prefs.setNoRemind(IpayAccountApi.getInstance().mUserID + "", false);
        }
        activity.finishWithResult(1001);
    }
}
