/*
 * Closes the dialog, then reports result code 1002 with the response's transaction id through
 * FastPayCallback.notifyResult. The response is held from construction until the click.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;

/** The server refused the fast-pay order: the pay fails. */
final class FastPayErrorListener implements DialogInterface.OnClickListener {
	final FastPayCallback owner;
	final PayResponse4 response;

	FastPayErrorListener(FastPayCallback owner, PayResponse4 response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FastPayCallback.notifyResult(owner, response.transId, 1002);
	}
}
