/*
 * Positive-button handler for the server-error dialog that AliPayRequestCallback shows. It closes
 * the dialog and queues a 1004 message carrying the response's result code on the payment's
 * wapHandler, where AliPayHandler turns that code into a final result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;

final class AliPayErrorListener
    implements DialogInterface.OnClickListener
{

    final AliPayRequestCallback owner;
    final PayResponse4 response;

    AliPayErrorListener(AliPayRequestCallback callback, PayResponse4 payResponse)
    {
        owner = callback;
        response = payResponse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Message message = new Message();
        message.what = 1004;
        message.obj = response.getResultCode();
        owner.owner.wapHandler.sendMessage(message);
    }
}
