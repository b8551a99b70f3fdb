/*
 * Checks whether the Alipay app is installed before an Alipay pay, and if not, tells the user with
 * a long toast and returns false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.widget.Toast;

/** Alipay's app pay needs the Alipay app; without it the user is told so and the pay stops. */
final class AliPayEnvChecker {
	private final Activity activity;

	AliPayEnvChecker(Activity activity) {
		this.activity = activity;
	}

	boolean check() {
		if (AppInstallChecker.isAppInstalled(activity, "com.alipay.android.app"))
			return true;
		Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_LONG).show();
		return false;
	}
}
