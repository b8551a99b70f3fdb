/*
 * Background loop sending one tick per second while counting is set.
 */
package com.fentenix.oneclickpay;

/**
 * 倒数计时线程：每秒通知 CountdownHandler 一次，直到停止
 */
final class CountdownRunnable implements Runnable {
	final SmsVerifyActivity activity;

	CountdownRunnable(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.counting) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once.
				return;
			}
			// Rechecked after the sleep so no tick is sent once counting was cleared during it.
			if (activity.counting) {
				activity.handler.sendMessage(activity.handler.obtainMessage(2, 1, 0));
			}
		}
	}
}
