/*
 * Click handler that empties the phone number field, which also fires any text watchers attached
 * to it.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 清除手机号码
 */
final class PhoneClearListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	PhoneClearListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneInput.setText("");
	}
}
