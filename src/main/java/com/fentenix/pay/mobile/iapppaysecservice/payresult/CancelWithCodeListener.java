/*
 * Negative-button handler for the timeout dialog from PayQueryHandler.showTimeoutDialog. It
 * reports a stats event keyed by the current pay type and closes the progress dialog and this
 * dialog. It then reports result 1004 to the payment callback with the stored code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;

/*package*/ final class CancelWithCodeListener implements DialogInterface.OnClickListener {
	/**
	 * Passed through as the callback's third argument; showTimeoutDialog fills it with the queried
	 * balance rather than 0.
	 */
	private final int code;
	final PayQueryHandler owner;
	
	CancelWithCodeListener(PayQueryHandler owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int mCurPayType = MyApplication.getInstance().mCurPayType;
		switch(mCurPayType){
		case 1:
			StatsReporter.report("22345", null);
			break;
		case 2:
			StatsReporter.report("22645", null);
			break;
		case 8:
			StatsReporter.report("22745", null);
			break;
		case 9:
			StatsReporter.report("22445", null);
			break;
		case 15:
			StatsReporter.report("22545", null);
			break;
		case 20:
			StatsReporter.report("22345", null);
			break;
		case 21:
			StatsReporter.report("22445", null);
			break;
		case 22:
			StatsReporter.report("22145", null);
			break;
		}    
		owner.dismissDialog();
		dialog.dismiss();
		owner.callback.onPayResult(1004, owner.orderId, code);
	}
}
