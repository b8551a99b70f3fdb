/*
 * Click handler that empties the ID number field, which also fires any text watchers attached to
 * it.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 清除身份证号码
 */
final class IdentifyClearListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	IdentifyClearListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.identifyInput.setText("");
	}
}
