/*
 * Recomputes the pay button after each CVV2 entry; the entered text itself is not used here.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.widget.CardEndDim;

/**
 * 输入卡背面后三位后刷新支付按钮
 */
final class CardEndDimCallback implements CardEndDim.Callback {
	final BaseUnbindCardActivity activity;

	CardEndDimCallback(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInput(String text) {
		activity.refreshPayButton();
	}
}
