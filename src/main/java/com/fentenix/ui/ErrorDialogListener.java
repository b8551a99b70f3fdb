/*
 * Single-button handler for the error dialog in BalancePayCallback; it only dismisses the dialog
 * and starts no further action.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final BalancePayCallback	callback;

	ErrorDialogListener(BalancePayCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
