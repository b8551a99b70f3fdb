/*
 * Dismisses the error dialog shown by TenPayOrderCallback. It then passes the failed order's
 * return code to the launcher's TenPayResultHandler as message 1004, which turns it into a final
 * result code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;

final class ErrorRetryListener implements DialogInterface.OnClickListener{

	final TenPayOrderCallback handler;
	final PayResponse4 response;
	
	ErrorRetryListener(TenPayOrderCallback handler,PayResponse4 response){
		this.handler = handler;
		this.response = response;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = response.getRetCode();
		handler.launcher.handler.sendMessage(msg);
	}

}
