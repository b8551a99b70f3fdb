/*
 * Refreshes the pay button whenever the shown expiry text changes, with no check of its own.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 有效期变化时刷新支付按钮
 */
final class ValidateDateTextWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	ValidateDateTextWatcher(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each change, including the one set by the expiry dialog.
		activity.refreshPayButton();
	}
}
