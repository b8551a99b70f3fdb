/*
 * Click handler for the config error dialog. It closes the dialog and reports result code 1002,
 * with no transaction id, through AliPayPayment.notifyResult.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;

/** The Alipay config is incomplete: the pay fails. */
final class SystemErrorDialogListener implements DialogInterface.OnClickListener {
	final AliPayPayment owner;

	SystemErrorDialogListener(AliPayPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AliPayPayment.notifyResult(owner, null, 1002);
	}
}
