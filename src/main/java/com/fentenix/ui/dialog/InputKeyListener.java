package com.fentenix.ui.dialog;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The user name and password fields take letters, digits and the underscore only.
 */
final class InputKeyListener extends NumberKeyListener {
    final LoginFormView formView;

    InputKeyListener(LoginFormView form) {
        formView = form;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_".toCharArray();
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
