/*
 * A tap on the waiting screen asks its shared paymentQuery for one payment-result query, so each
 * further tap sends another query.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 查询一次支付结果
 */
final class QueryClickListener implements View.OnClickListener {
	final CallWaitingActivity activity;

	QueryClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.paymentQuery.queryOnce();
	}
}
