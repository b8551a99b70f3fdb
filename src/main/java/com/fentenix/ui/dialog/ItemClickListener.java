/*
 * Forwards a list item tap to the confirm builder's item listener with the shown dialog and the
 * tapped position, then dismisses the dialog even when no item listener is set.
 */
package com.fentenix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder builder;
    final DialogBuilder dialog;

    ItemClickListener(com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder owner, DialogBuilder shownDialog)
    {
        builder = owner;
        dialog = shownDialog;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (builder.itemListener != null)
            builder.itemListener.onClick(dialog, position);
        dialog.dismiss();
    }
}
