/*
 * A tap empties the unbind-card form's SMS code box; its text watcher then hides the clear button
 * and refreshes the pay button.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 清除短信验证码
 */
final class SmsClearListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	SmsClearListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.smsInput.setText("");
	}
}
