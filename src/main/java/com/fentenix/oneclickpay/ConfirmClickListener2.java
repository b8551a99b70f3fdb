/*
 * Click handler that starts polling with the activity's prepared PaymentQuery, which shows its own
 * progress dialog.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 已接听确认来电：轮询支付结果
 */
final class ConfirmClickListener2 implements View.OnClickListener {
	final CallWaitingActivity activity;

	ConfirmClickListener2(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.paymentQuery.start();
	}
}
