package com.fentenix.ui.dialog;

import android.view.View;

/**
 * Tapping the agreement line shows the agreement (asset aibei.txt); back closes it.
 */
final class ProtocolTextClickListener implements View.OnClickListener {
    final LoginFormView formView;

    ProtocolTextClickListener(LoginFormView form) {
        formView = form;
    }

    public void onClick(View view) {
        new DialogBuilder.ConfirmDialogBuilder(formView.context).setTitle("服务协议").setMessage(formView.readProtocol()).show();
    }
}
