package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.AlipayApp;

/**
 * Hands the order to the Alipay app (com.alipay.android.app, outside this SDK) and posts its
 * answer (what 2, "resultStatus={..};memo={..};result={..}") to the handler.
 */
final class WapPayer {
	private ProgressDialog progress;

	boolean pay(final String orderInfo, final Handler handler, Activity activity) {
		progress = ProgressDialog.show(activity, null, "正在启动支付宝...", true, false);
		// the app's pay call waits for the user, so it runs off the UI thread
		new Thread() {
			public void run() {
				String answer = AlipayApp.pay(orderInfo);
				dismissProgress();
				handler.sendMessage(Message.obtain(handler, 2, answer));
			}
		}.start();
		return true;
	}

	void dismissProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}
}
