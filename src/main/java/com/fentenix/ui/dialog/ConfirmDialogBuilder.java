package com.fentenix.ui.dialog;

import android.content.Context;

/**
 * DialogBuilder.ConfirmDialogBuilder under the name its callers outside the dialog package use.
 */
public class ConfirmDialogBuilder extends DialogBuilder.ConfirmDialogBuilder {

	public ConfirmDialogBuilder(Context context) {
		super(context);
	}
}
