/*
 * Positive-button handler for the balance confirmation dialog that checkBalanceAndPay shows: it
 * reports a stats event, submits the balance order through the hub, then dismisses the dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class AccountPayConfirmListener implements DialogInterface.OnClickListener {
	final PayHubView			hub;
	final PayAccount			payType;

	AccountPayConfirmListener(PayHubView hub, PayAccount payType) {
		this.hub = hub;
		this.payType = payType;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StatsReporter.report("22202", null);
		this.hub.submitAccountOrder(payType);
		dialog.dismiss();
	}
}
