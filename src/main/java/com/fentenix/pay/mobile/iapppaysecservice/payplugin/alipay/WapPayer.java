package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Hands the order to the Alipay app (com.alipay.android.app, outside this SDK) and posts its
 * answer (what 2, "resultStatus={..};memo={..};result={..}"). The app's answer comes back only
 * through its own service; where the app does not take the order, the answer is 6001 (not paid).
 */
final class WapPayer {
	private ProgressDialog progress;

	boolean pay(String orderInfo, Handler handler, Activity activity) {
		progress = ProgressDialog.show(activity, null, "正在启动支付宝...", true, false);
		String answer = "resultStatus={6001};memo={支付宝未接受订单};result={}";
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://pay?" + orderInfo))
					.setPackage("com.alipay.android.app"));
		} catch (Exception e) {
			answer = "resultStatus={4000};memo={" + e.getMessage() + "};result={}";
		}
		dismissProgress();
		handler.sendMessage(Message.obtain(handler, 2, answer));
		return true;
	}

	void dismissProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}
}
