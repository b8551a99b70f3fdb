/*
 * Button handler that only dismisses its dialog; it serves as the negative button of the
 * insufficient-balance dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final PayHubView	hub;

	DialogDismissListener(PayHubView hub) {
		this.hub = hub;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
