/*
 * Negative button of the balance confirmation dialog: reports a stats event, then cancels the
 * dialog, which also fires any cancel listener before dismissing it.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final PayHubView	hub;

	DialogCancelListener(PayHubView hub) {
		this.hub = hub;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StatsReporter.report("22201", null);
		dialog.cancel();
	}
}
