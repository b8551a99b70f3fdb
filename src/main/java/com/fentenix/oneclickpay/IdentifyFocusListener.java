/*
 * Focus handler that recomputes the ID clear button on both gaining and losing focus.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 身份证号码焦点变化时刷新清除按钮
 */
final class IdentifyFocusListener implements View.OnFocusChangeListener {
	final BaseUnbindCardActivity activity;

	IdentifyFocusListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		BaseUnbindCardActivity.refreshIdentifyClear(activity);
	}
}
