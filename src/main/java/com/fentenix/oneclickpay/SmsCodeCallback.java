/*
 * Answers a resend-code request from the SMS verify screen, where success only confirms with a
 * toast and failure ends the countdown.
 */
package com.fentenix.oneclickpay;

import android.widget.Toast;

import com.fentenix.fastpay.task.callback.ResultCallback;

/**
 * 重新获取短信验证码的结果
 */
final class SmsCodeCallback implements ResultCallback {
	final SmsVerifyActivity activity;

	SmsCodeCallback(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(int code, String msg) {
		// A null token removes every pending callback and message on the screen's handler, so no
		// countdown tick can rewrite the label after the reset below.
		activity.handler.removeCallbacksAndMessages(null);
		activity.stopCountdown();
		// The timer view becomes a retry label, so the user can ask for the code again at once.
		activity.timerView.setText("重新获取");
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
