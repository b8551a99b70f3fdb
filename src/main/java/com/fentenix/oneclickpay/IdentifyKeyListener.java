/*
 * Key filter for the ID number field allowing digits and an upper or lower case x.
 */
package com.fentenix.oneclickpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 身份证号码只能输入数字和X
 */
final class IdentifyKeyListener extends NumberKeyListener {
	final BaseUnbindCardActivity activity;

	IdentifyKeyListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789xX".toCharArray();
	}

	@Override
	public int getInputType() {
		// Text class instead of number, because a numeric keyboard has no letter X.
		return InputType.TYPE_CLASS_TEXT;
	}
}
