/*
 * Click handler that opens the activity's CVV2 input dialog, whose callback later refreshes the
 * pay button.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 输入卡背面后三位
 */
final class Cvv2ClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	Cvv2ClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cvv2Dim.show();
	}
}
