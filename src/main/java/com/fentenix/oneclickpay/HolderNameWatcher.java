/*
 * Text watcher for the cardholder name field.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 持卡人姓名变化时隐藏错误提示，刷新支付按钮
 */
final class HolderNameWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	HolderNameWatcher(BaseUnbindCardActivity activity) {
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
		// The error is hidden on every edit, whatever the new text, before the pay button is
		// recomputed.
		activity.holderNameError.setVisibility(View.GONE);
		activity.refreshPayButton();
	}
}
