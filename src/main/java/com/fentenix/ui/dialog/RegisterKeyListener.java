package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the register dialog: the search key is swallowed, the rest go on to the dialog.
 */
final class RegisterKeyListener implements DialogInterface.OnKeyListener {
    final RegisterDialog dialog;

    RegisterKeyListener(RegisterDialog owner) {
        dialog = owner;
    }

    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
