/*
 * Handles the result of a non-balance payment started by PayHubView.onSelect, branching on
 * retCode.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.plat.MyApplication;

final class PayResultListener2 implements PayResultCallback {
	final PayHubView			hub;
	final PayAccount			payType;

	PayResultListener2(PayHubView hub, PayAccount payType) {
		this.hub = hub;
		this.payType = payType;
	}

	@Override
	public final void onPayResult(int retCode, String retMsg, int resultCode) {
		if (retCode == 1001) {
			// Records this account so the next refreshPayTypes promotes it, as BalancePayCallback
			// does with id 7 when state is 0.
			hub.prefs.putInt("last_pety_type_key", payType.accountId);
			if (payType.accountId == 15 && !payType.hasDetailId()) {
				MyApplication.getInstance().isFastpaySuccesWithCardBinded = true;
			}
			PayContentView.showTop().payView.registerAccount();
		} else if (retCode == 1004) {
			PayContentView.showTop().payView.onUserCancel();
		} else if (retCode == 10032) {
			// 该返回码不做处理
		} else if (retCode == 1003) {
			PayContentView.showTop().popAll();
		} else {
			// Any code not matched above goes to onPayFailed.
			PayContentView.showTop().payView.onPayFailed();
		}
	}
}
