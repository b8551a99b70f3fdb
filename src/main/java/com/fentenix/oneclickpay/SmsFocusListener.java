/*
 * Keeps the SMS clear button in step with focus: it shows only while the SMS box is focused and
 * holds text.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 短信验证码焦点变化时刷新清除按钮
 */
final class SmsFocusListener implements View.OnFocusChangeListener {
	final BaseUnbindCardActivity activity;

	SmsFocusListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Uses the same rule as SmsWatcher, so typing and focus changes always agree on the
		// button.
		activity.smsClearButton.setVisibility(hasFocus && activity.smsInput.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
