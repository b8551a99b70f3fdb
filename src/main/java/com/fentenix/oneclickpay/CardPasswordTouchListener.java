/*
 * Touch handler for the card password field.
 */
package com.fentenix.oneclickpay;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击卡密码输入框时弹出安全键盘
 */
final class CardPasswordTouchListener implements View.OnTouchListener {
	final BaseUnbindCardActivity activity;

	CardPasswordTouchListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BaseUnbindCardActivity.showSafeKeyboard(activity);
		}
		// Returning true consumes every touch, so the field gets no default touch handling or
		// system keyboard; only the finger lifting opens the safe keyboard.
		return true;
	}
}
