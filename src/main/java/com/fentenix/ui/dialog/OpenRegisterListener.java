package com.fentenix.ui.dialog;

import android.content.DialogInterface;

/**
 * The login dialog's " 注册" button: the login dialog closes for the register dialog.
 */
final class OpenRegisterListener implements DialogInterface.OnClickListener {
    final LoginDialog dialog;

    OpenRegisterListener(LoginDialog login) {
        dialog = login;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        dialog.dismiss();
        if (dialog.registerListener != null)
            dialog.registerListener.run();
    }
}
