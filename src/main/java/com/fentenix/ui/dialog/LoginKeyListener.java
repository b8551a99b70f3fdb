package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the login dialog: the search key is swallowed, the rest go on to the dialog.
 */
final class LoginKeyListener implements DialogInterface.OnKeyListener {
    final LoginDialog dialog;

    LoginKeyListener(LoginDialog owner) {
        dialog = owner;
    }

    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
