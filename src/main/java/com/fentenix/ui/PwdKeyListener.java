package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Keys for a card password: digits only.
 */
final class PwdKeyListener extends NumberKeyListener {
    final CardPayView payView;

    PwdKeyListener(CardPayView view) {
        payView = view;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789".toCharArray();
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
