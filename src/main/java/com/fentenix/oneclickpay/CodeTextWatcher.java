/*
 * Text watcher gating the confirm button on the code's length.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入6位验证码后才可确认
 */
final class CodeTextWatcher implements TextWatcher {
	final SmsVerifyActivity activity;

	CodeTextWatcher(SmsVerifyActivity activity) {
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
		// Six or more characters enable confirm, so deleting back to five disables it again;
		// longer input is not trimmed here.
		activity.confirmView.setEnabled(s.length() >= 6);
	}
}
