/*
 * Focus handler that hides the CVV2 error on gaining focus; losing focus leaves the tip unchanged.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 卡背面后三位获得焦点时隐藏错误提示
 */
final class Cvv2FocusListener implements View.OnFocusChangeListener {
	final BaseUnbindCardActivity activity;

	Cvv2FocusListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.cvv2ErrorTip.setVisibility(View.GONE);
		}
	}
}
