/*
 * Flips the confirm builder's checkbox on each click of the view this listener is attached to.
 */
package com.fentenix.ui.dialog;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener {
    final com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder builder;

    ToggleClickListener(com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder owner)
    {
        builder = owner;
    }

    public void onClick(View view)
    {
        builder.checkBox.toggle();
    }
}
