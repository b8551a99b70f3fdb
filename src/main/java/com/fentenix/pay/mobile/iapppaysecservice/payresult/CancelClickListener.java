/*
 * Negative-button handler for the dialog PayQueryHandler shows once retries of a failed query run
 * out. It closes the owner's progress dialog and this dialog, reports a stats event keyed by the
 * current pay type, then reports result 1004 with code 0 to the payment callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;

/*package*/ final class CancelClickListener implements DialogInterface.OnClickListener {
	final PayQueryHandler owner;
	
	CancelClickListener(PayQueryHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.dismissDialog();
		dialog.dismiss();
		int mCurPayType = MyApplication.getInstance().mCurPayType;
		// Pay types with no case here report no stats event.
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
		owner.callback.onPayResult(1004, owner.orderId, 0);
	}
}
