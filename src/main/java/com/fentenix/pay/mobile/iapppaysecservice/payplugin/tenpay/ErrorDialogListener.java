/*
 * Only dismisses the dialog. The launcher it holds is not used by the click, so nothing is
 * reported from here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.DialogInterface;

/** Closes Tenpay's error message (the result is sent by whoever showed it). */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final TenPayLauncher launcher;

	ErrorDialogListener(TenPayLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
