/*
 * Positive-button handler for the insufficient-balance dialog: it reports a stats event, posts a
 * message carrying the chosen account to the top content view, then dismisses the dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class BalanceConfirmListener implements DialogInterface.OnClickListener {
	final PayHubView			hub;
	final PayAccount			payType;

	BalanceConfirmListener(PayHubView hub, PayAccount payType) {
		this.hub = hub;
		this.payType = payType;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StatsReporter.report("22203", null);
		Message msg = new Message();
		// This is the same what value as the user-center click in HubClickListener, which sends
		// arg1 0 and no object.
		msg.what = 7;
		msg.arg1 = 1;
		msg.obj = payType;
		PayContentView.showTop().sendMessage(msg);
		dialog.dismiss();
	}
}
