/*
 * Handles the confirm button of the fee dialog. It sends one statistics event chosen by account
 * id, dismisses the dialog, and then runs the deferred payment action. Account ids other than the
 * six listed send no event but still go on to pay.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.ui.widget.ChargeListListener;

final class PayDialogClickListener implements DialogInterface.OnClickListener {
    final ChargeListListener callback;
    final PayAccount payTypeInfo;

    PayDialogClickListener(PayAccount payTypeInfo, ChargeListListener callback) {
        this.payTypeInfo = payTypeInfo;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ids 1 and 20 share one event code, and so do ids 9 and 21.
        switch (payTypeInfo.accountId) {
            case 1:
                StatsReporter.report("22321", null);
                break;
            case 9:
                StatsReporter.report("22421", null);
                break;
            case 15:
                StatsReporter.report("22521", null);
                break;
            case 20:
                StatsReporter.report("22321", null);
                break;
            case 21:
                StatsReporter.report("22421", null);
                break;
            case 22:
                StatsReporter.report("22121", null);
                break;
        }
        dialog.dismiss();
        callback.execute();
    }
}
