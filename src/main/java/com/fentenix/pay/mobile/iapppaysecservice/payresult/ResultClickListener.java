/*
 * Single-button handler for the result dialog PayQueryHandler shows for payStatus values other
 * than 0, 1, 99 and 317. It reports 1002 for status 2 and 1004 otherwise, each with the response
 * balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.PayQueryResponse;

/*package*/ final class ResultClickListener implements DialogInterface.OnClickListener {
	private final int code;
	private final PayQueryResponse response;
	final PayQueryHandler owner;
	
	ResultClickListener(PayQueryHandler owner, int ret_code, PayQueryResponse resp) {
		this.owner = owner;
		code = ret_code;
		response = resp;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// For example, status 3 takes the else branch and reports 1004.
		if (code == 2) {
			owner.callback.onPayResult(1002, owner.orderId, response.balance);
		} else {
			owner.callback.onPayResult(1004, owner.orderId, response.balance);
		}
	}
}
