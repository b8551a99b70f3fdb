/*
 * Text watcher that resets the CVV2 field's error display after any edit.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 重新输入卡背面后三位时隐藏错误提示
 */
final class Cvv2ValidWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	Cvv2ValidWatcher(BaseUnbindCardActivity activity) {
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
		activity.cvv2ErrorTip.setVisibility(View.GONE);
		// The selected state is cleared on every edit, even when no error was showing.
		activity.cvv2Input.setSelected(false);
	}
}
