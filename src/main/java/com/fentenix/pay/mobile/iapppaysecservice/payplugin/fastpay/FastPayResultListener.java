/*
 * Maps the one-click pay outcome to FastPayCallback.notifyResult with the response's transaction
 * id. Success gives 1001, a failure with code 2 gives 10031, and any other failure gives 1002. The
 * order id and the message are not used.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.pay.mobile.protocol.response.PayResponse4;

/** One-click pay's answer: paid (query the server), cancelled (ask the user), else failed. */
final class FastPayResultListener implements IPayCallBack {
	final FastPayCallback owner;
	final PayResponse4 response;

	FastPayResultListener(FastPayCallback owner, PayResponse4 response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void paysuccess(String orderID) {
		FastPayCallback.notifyResult(owner, response.transId, 1001);
	}

	@Override
	public void payfailed(int code, String msg) {
		FastPayCallback.notifyResult(owner, response.transId, code == 2 ? 10031 : 1002);
	}
}
