/*
 * Forwards a positive-button click to the builder's positive listener with the shown dialog and
 * BUTTON_POSITIVE. It does not dismiss the dialog and does nothing when no listener is set.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击确定监听器
 */
final class PositiveClickListener implements android.view.View.OnClickListener {
    final com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder builder;
    final DialogBuilder dialog;

    PositiveClickListener(com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder owner, DialogBuilder shownDialog)
    {
        builder = owner;
        dialog = shownDialog;
    }

    public void onClick(View view)
    {
        if (builder.positiveListener != null)
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
