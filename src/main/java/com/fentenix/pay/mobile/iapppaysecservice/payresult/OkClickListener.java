/*
 * Only dismisses the dialog; the held ChargeResponseCallback is not touched, so the click passes
 * nothing on.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.content.DialogInterface;

/** Closes the "session expired" message. */
final class OkClickListener implements DialogInterface.OnClickListener {
	final ChargeResponseCallback owner;

	OkClickListener(ChargeResponseCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
