/*
 * Runnable that only delegates to SmsVerifyActivity.startCountdownThread for its activity.
 */
package com.fentenix.oneclickpay;

/**
 * 倒数开始一秒后启动倒数计时线程
 */
final class CountdownTick implements Runnable {
	final SmsVerifyActivity activity;

	CountdownTick(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SmsVerifyActivity.startCountdownThread(activity);
	}
}
