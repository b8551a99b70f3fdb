/*
 * Click handler that submits the payment through the activity's static submitPay helper.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 支付
 */
final class PayClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	PayClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseUnbindCardActivity.submitPay(activity);
	}
}
