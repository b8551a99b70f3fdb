/*
 * Closes the dialog, then reports result code 10032 with the response's transaction id through
 * FastPayCallback.notifyResult. The response is held from construction until the click.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;

/** The fast-pay order did not reach the server (or 217): ended quietly, the user may try again. */
final class FastPayNetworkErrorListener implements DialogInterface.OnClickListener {
	final FastPayCallback owner;
	final PayResponse4 response;

	FastPayNetworkErrorListener(FastPayCallback owner, PayResponse4 response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FastPayCallback.notifyResult(owner, response.transId, 10032);
	}
}
