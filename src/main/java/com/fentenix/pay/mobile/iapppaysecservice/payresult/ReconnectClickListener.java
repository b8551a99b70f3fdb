/*
 * Positive-button handler for the dialog PayQueryHandler shows once retries of a failed query run
 * out. It reports a stats event keyed by the current pay type, refills the host's remainingTimes
 * to maxTimes and sends message 2 at once.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;

final class ReconnectClickListener implements DialogInterface.OnClickListener {
	final PayQueryHandler owner;
	
	ReconnectClickListener(PayQueryHandler owner) {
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
		// Because the count is refilled before the message goes out, later failures are retried
		// automatically again before the dialog can reappear.
		owner.host.remainingTimes = owner.host.maxTimes;
		owner.host.handler.sendEmptyMessage(2);
		dialog.dismiss();
	}
}
