/*
 * Forwards a negative-button click to the builder's negative listener with the shown dialog and
 * BUTTON_NEGATIVE. It does not dismiss the dialog itself and does nothing when no listener is set.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击取消监听器
 */
final class NegativeClickListener implements android.view.View.OnClickListener {
    final com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder builder;
    final DialogBuilder dialog;

    NegativeClickListener(com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder owner, DialogBuilder shownDialog)
    {
        builder = owner;
        dialog = shownDialog;
    }

    public void onClick(View view)
    {
        if (builder.negativeListener != null)
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
