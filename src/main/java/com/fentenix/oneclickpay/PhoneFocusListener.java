/*
 * Focus handler that recomputes the phone clear button on both gaining and losing focus.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 手机号码焦点变化时刷新清除按钮
 */
final class PhoneFocusListener implements View.OnFocusChangeListener {
	final BaseUnbindCardActivity activity;

	PhoneFocusListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		BaseUnbindCardActivity.refreshPhoneClear(activity);
	}
}
