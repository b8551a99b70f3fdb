/*
 * Handles the refusal dialog's button: the dialog closes and a failed result goes to the owner's
 * handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.payment.response.PayResponse3;

/** The server refused the card: the pay fails (1002). */
final class ResponseErrorListener implements DialogInterface.OnClickListener {
	final ChargeCallback owner;
	final PayResponse3 response;

	ResponseErrorListener(ChargeCallback owner, PayResponse3 response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The message is run at once on this thread, not queued.
		owner.handler.dispatchMessage(result(owner, 1002));
	}

	/**
	 * Builds a message with no target that carries the owner's balance flag, pay type, merchant
	 * trade id and the given code, while tradeId and orderId stay null.
	 */
	static Message result(ChargeCallback owner, int code) {
		PayMessage payMessage = new PayMessage();
		payMessage.isBalance = owner.virtualCoin;
		payMessage.payType = owner.payType;
		payMessage.transId = owner.request.transId;
		payMessage.resultCode = code;
		return Message.obtain(null, 9999, payMessage);
	}
}
