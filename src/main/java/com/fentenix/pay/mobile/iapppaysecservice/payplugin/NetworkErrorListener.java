/*
 * Handles the network-error dialog's button: the dialog closes and a result with code 10032 goes
 * straight to the owner's handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.payment.response.PayResponse3;

/** The card pay did not reach the server: ended quietly (10032), the user may try again. */
final class NetworkErrorListener implements DialogInterface.OnClickListener {
	final ChargeCallback owner;
	final PayResponse3 response;

	NetworkErrorListener(ChargeCallback owner, PayResponse3 response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// dispatchMessage runs the handler at once on this thread instead of queuing the message.
		owner.handler.dispatchMessage(ResponseErrorListener.result(owner, 10032));
	}
}
