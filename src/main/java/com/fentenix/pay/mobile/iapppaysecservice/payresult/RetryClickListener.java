/*
 * Positive-button handler for the timeout dialog from PayQueryHandler.showTimeoutDialog. It
 * reports a stats event keyed by pay type, refills remainingTimes to maxTimes and sends message 2
 * with no delay. It then closes the dialog, matching ReconnectClickListener step for step.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;

/*package*/ final class RetryClickListener implements DialogInterface.OnClickListener {
	final PayQueryHandler owner;
	
	RetryClickListener(PayQueryHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int mCurPayType = MyApplication.getInstance().mCurPayType;
		switch(mCurPayType){
		case 1:
			StatsReporter.report("22344", null);
			break;
		case 2:
			StatsReporter.report("22644", null);
			break;
		case 8:
			StatsReporter.report("22744", null);
			break;
		case 9:
			StatsReporter.report("22444", null);
			break;
		case 15:
			StatsReporter.report("22544", null);
			break;
		case 20:
			StatsReporter.report("22344", null);
			break;
		case 21:
			StatsReporter.report("22444", null);
			break;
		case 22:
			StatsReporter.report("22144", null);
			break;
		}  
		// With maxTimes at 3, for example, up to three more pending or failed results are retried
		// automatically, each after delayMillis, before a dialog is shown again.
		owner.host.remainingTimes = owner.host.maxTimes;
		owner.host.handler.sendEmptyMessage(2);
		dialog.dismiss();
	}
}
