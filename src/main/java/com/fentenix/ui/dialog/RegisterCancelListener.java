package com.fentenix.ui.dialog;

import android.content.DialogInterface;

/**
 * The register dialog's "取消" button.
 */
final class RegisterCancelListener implements DialogInterface.OnClickListener {
    final RegisterDialog dialog;

    RegisterCancelListener(RegisterDialog register) {
        dialog = register;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.dismiss();
    }
}
