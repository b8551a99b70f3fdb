/*
 * Checks the phone number on the unbind-card form, then starts the resend countdown and the SMS
 * code request together.
 */
package com.fentenix.oneclickpay;

import android.view.View;
import com.fentenix.fastpay.task.oneclick.sms.SmsCodeTask;

/**
 * 手机号码合法时获取短信验证码，按钮倒数计时
 */
final class SmsSendClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	SmsSendClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		// An invalid number stops here, before any flag, countdown or request is touched.
		if (!BaseUnbindCardActivity.checkPhoneNumber(activity, phone)) {
			return;
		}
		// Marks that a code was asked for, before the request starts, so the presenter sees it.
		activity.presenter.smsRequested = true;
		activity.smsCountdown.start();
		// The running countdown object is handed to the task as its start argument.
		new SmsCodeTask(activity, phone).start(activity.smsCountdown);
	}
}
