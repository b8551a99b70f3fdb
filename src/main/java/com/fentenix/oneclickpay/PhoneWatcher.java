/*
 * Text watcher for the phone number field that resets its error and recomputes the dependent
 * buttons after each edit.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号码变化时隐藏错误提示，刷新清除按钮、获取验证码按钮（倒数中不变）和支付按钮
 */
final class PhoneWatcher implements TextWatcher {
	final BaseUnbindCardActivity activity;

	PhoneWatcher(BaseUnbindCardActivity activity) {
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
		activity.phoneError.setVisibility(View.GONE);
		BaseUnbindCardActivity.refreshPhoneClear(activity);
		// While the countdown runs the send button is left as the countdown set it, so typing
		// cannot enable it early.
		if (!activity.smsCountdown.isCounting()) {
			BaseUnbindCardActivity.refreshSendSmsButton(activity);
		}
		activity.refreshPayButton();
	}
}
