/*
 * Text watcher for the ID number field: every edit hides its error, then recomputes the clear
 * button and the pay button, in that order.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 身份证号码变化时隐藏错误提示，刷新清除按钮和支付按钮
 */
final class IdentifyWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	IdentifyWatcher(BaseUnbindCardActivity activity) {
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
		activity.identifyError.setVisibility(View.GONE);
		BaseUnbindCardActivity.refreshIdentifyClear(activity);
		activity.refreshPayButton();
	}
}
