/*
 * Asks the package manager for the named package's info: found means installed, and
 * NameNotFoundException means not installed. isInstalled is the same check under a second name.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether a pay app (Alipay, the Tenpay service) is installed. */
public final class AppInstallChecker {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}
}
