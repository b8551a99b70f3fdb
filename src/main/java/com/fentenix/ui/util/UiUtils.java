/*
 * Static helpers for converting dp to pixels and for hiding the soft keyboard of an activity.
 */
package com.fentenix.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public final class UiUtils {

	/**
	 * dp2px: dp转px
	 */
	public static int dp2px(float dp, Context context) {
		float scaledDensity = context.getResources().getDisplayMetrics().density;
		Logger.log(dp + " scale:" + scaledDensity);
		// Adding 0.5 before truncating rounds to the nearest pixel: 33 dp at density 1.5 gives
		// 49.5 + 0.5 = 50.
		return (int) (dp * scaledDensity + 0.5f);
	}

	/**
	 * hideSoftKeyboard: 隐藏键盘
	 */
	public static void hideSoftKeyboard(Context context) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// context must be an Activity; the keyboard is hidden only when a view has focus and both
		// the manager and its window token exist.
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			IBinder token = view.getWindowToken();
			if (imm != null && token != null) {
				imm.hideSoftInputFromWindow(token, 0);
			}
		}
	}
}
