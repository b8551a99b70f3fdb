package com.fentenix.ui.dialog;

import android.view.View;

/**
 * The agreement's check box: each tap accepts or withdraws.
 */
final class ProtocolCheckClickListener implements View.OnClickListener {
    final LoginFormView formView;

    ProtocolCheckClickListener(LoginFormView form) {
        formView = form;
    }

    public void onClick(View view) {
        formView.protocolCheckbox.toggle();
    }
}
