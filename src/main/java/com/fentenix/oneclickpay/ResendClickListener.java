/*
 * A tap asks the SMS verify screen, through its static requestSmsCode, to send the verification
 * code again.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 重新获取短信验证码
 */
final class ResendClickListener implements View.OnClickListener {
	final SmsVerifyActivity activity;

	ResendClickListener(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SmsVerifyActivity.requestSmsCode(activity);
	}
}
