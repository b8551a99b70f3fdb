package com.fentenix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder builder;
    final DialogBuilder dialog;

    ItemClickListener(com.fentenix.ui.dialog.DialogBuilder.ConfirmDialogBuilder confirmdialogbuilder, DialogBuilder dialogbuilder)
    {
        builder = confirmdialogbuilder;
        dialog = dialogbuilder;
    }

    /**
     * Passes the clicked position as the "which" argument, then always dismisses the dialog, even
     * when no item listener is set.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if (builder.itemListener != null)
            builder.itemListener.onClick(dialog, i);
        dialog.dismiss();
    }
}
