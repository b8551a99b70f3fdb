/*
 * Main-thread handler that drives the SMS resend timer text.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 短信验证码倒数计时：what=2, arg1=2 重新开始倒数；其他 arg1 为倒数线程每秒一次的计时
 */
final class CountdownHandler extends Handler {
	final SmsVerifyActivity activity;

	CountdownHandler(SmsVerifyActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 2) {
			return;
		}
		// arg1 2 restarts the countdown; CountdownRunnable's ticks carry arg1 1.
		if (msg.arg1 == 2) {
			activity.startCountdown();
			return;
		}
		// Each tick decrements then shows the rest, e.g. from 3 the ticks show 2 and 1, and the
		// tick reaching 0 stops the countdown and shows the resend text.
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.timerView.setText(activity.getString(
					ResourceUtil.getStringId(activity, "get_verify_code"), activity.countdown));
		} else {
			activity.stopCountdown();
			activity.timerView.setText("重新获取");
		}
	}
}
