/*
 * Refreshes the SMS clear button and the pay button after each edit of the SMS code box.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 短信验证码变化时刷新清除按钮和支付按钮
 */
final class SmsWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	SmsWatcher(BaseUnbindCardActivity activity) {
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
		// Shows the button only for non-empty text in the focused box, the same rule
		// SmsFocusListener applies on focus changes.
		activity.smsClearButton.setVisibility(s.length() > 0 && activity.smsInput.isFocused() ? View.VISIBLE : View.GONE);
		// Runs on every edit, so the pay button follows the current code, including when it is
		// cleared to empty.
		activity.refreshPayButton();
	}
}
