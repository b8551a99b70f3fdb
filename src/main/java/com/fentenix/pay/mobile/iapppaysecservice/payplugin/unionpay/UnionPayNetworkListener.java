/*
 * Closes the dialog and sends a cancel result for the response's transaction id through
 * UnionPayResultCallback.sendCancelResult. This is the same path the server error listener takes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;

/** The UnionPay order did not reach the server (or 217): ended quietly, the user may try again. */
final class UnionPayNetworkListener implements DialogInterface.OnClickListener {
	final UnionPayResultCallback owner;
	final PayResponse4 response;

	UnionPayNetworkListener(UnionPayResultCallback owner, PayResponse4 response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.sendCancelResult(response.transId);
	}
}
