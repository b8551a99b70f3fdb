/*
 * Checkbox handler that runs the activity's protocol check, then recomputes the pay button, on
 * both check and uncheck.
 */
package com.fentenix.oneclickpay;

import android.widget.CompoundButton;

/**
 * 勾选协议时刷新支付按钮，取消勾选时提示
 */
final class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BaseUnbindCardActivity activity;

	ProtocolCheckListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BaseUnbindCardActivity.checkProtocol(activity);
		activity.refreshPayButton();
	}
}
