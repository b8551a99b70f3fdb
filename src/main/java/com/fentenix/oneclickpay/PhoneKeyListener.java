/*
 * Key filter restricting the phone number field to ASCII digits.
 */
package com.fentenix.oneclickpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 手机号码只能输入数字
 */
final class PhoneKeyListener extends NumberKeyListener {
	final BaseUnbindCardActivity activity;

	PhoneKeyListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType() {
		// The number class requests a numeric soft keyboard; getAcceptedChars does the filtering.
		return InputType.TYPE_CLASS_NUMBER;
	}
}
