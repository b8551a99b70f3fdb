package com.fentenix.ui.dialog;

import android.content.DialogInterface;

/**
 * The register dialog's "取消" button: cancels it, as back does.
 */
final class RegisterCancelListener implements DialogInterface.OnClickListener {
    final RegisterDialog dialog;

    RegisterCancelListener(RegisterDialog register) {
        dialog = register;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.cancel();
    }
}
