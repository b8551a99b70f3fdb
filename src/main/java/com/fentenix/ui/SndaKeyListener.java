package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Keys for the card number of a SNDA card: letters and digits.
 */
final class SndaKeyListener extends NumberKeyListener {
    final CardPayView payView;

    SndaKeyListener(CardPayView view) {
        payView = view;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
