/*
 * Forwards a neutral-button click to the builder's neutral listener with the shown dialog and
 * BUTTON_NEUTRAL. It does not dismiss the dialog and does nothing when no listener is set.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements android.view.View.OnClickListener {
    final com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder builder;
    final DialogBuilder dialog;

    NeutralClickListener(com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder owner, DialogBuilder shownDialog)
    {
        builder = owner;
        dialog = shownDialog;
    }

    public void onClick(View view)
    {
        if (builder.neutralListener != null)
            builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
