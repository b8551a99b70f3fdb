/*
 * Turns the server's reply to a card payment request into either a result message for the pay
 * handler or a blocking error dialog. A null reply is given code -99, so it joins the
 * network-failure branch. On code 0 the trade id is stored in PayPluginResult.data and packed into
 * a PayMessage along with the stored virtual-coin flag, pay type and request transId. Other codes
 * show a non-cancelable dialog whose one button is handled by a listener that receives this
 * callback and the reply.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayCallback;
import com.fentenix.pay.mobile.payment.request.PayRequest2;
import com.fentenix.pay.mobile.payment.response.PayResponse3;
import com.fentenix.ui.dialog.DialogBuilder;

final class ChargeCallback implements PayCallback {
    final Activity activity;
    final Handler handler;
    final int payType;

    final boolean virtualCoin;

    final PayRequest2 request;


    ChargeCallback(boolean virtualCoin, int payType, PayRequest2 request, Handler handler,
                   Activity activity) {
        this.virtualCoin = virtualCoin;
        this.payType = payType;
        this.request = request;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        // The cast throws ClassCastException if obj is non-null and not a PayResponse3.
        PayResponse3 baseResp = (PayResponse3) obj;
        if (baseResp == null) {
            baseResp = new PayResponse3();
            baseResp.setCode(-99);
        }
        if (baseResp.getCode() == 0) {
            Message message = Message.obtain();
            PayPluginResult.data = baseResp.tradeId;

            message.what = 9999;
            PayMessage mPayMessage = new PayMessage();
            mPayMessage.isPaying = true;
            mPayMessage.isBalance = virtualCoin;
            mPayMessage.payType = payType;
            mPayMessage.tradeId = baseResp.tradeId;
            mPayMessage.transId = request.transId;
            // Result code 1001 with isPaying set makes dispatchResult report the pay-type event
            // and query the trade state, instead of raising the balance locally.
            mPayMessage.resultCode = 1001;
            message.obj = mPayMessage;
            // dispatchMessage runs the handler's handleMessage on the calling thread at once
            // rather than queuing it, so the result is handled before onResult returns.
            handler.dispatchMessage(message);
        } else if (baseResp.getCode() != -2
            && baseResp.getCode() != -1
            && baseResp.getCode() != -99
            && baseResp.getCode() != 217) {
            // Any code other than 0, -2, -1, -99 and 217 shows the server's errorMsg as it is.
            new DialogBuilder.ConfirmDialogBuilder(activity).setTitle("提示").setMessage(baseResp.errorMsg).setCancelable(false)
                .setNeutralButton("确定", new ResponseErrorListener(this, baseResp)).show();
        } else {
            String str = "网络连接失败，请检查网络！";
            // Code 217 uses the network-error listener but shows the server's message; -1, -2 and
            // -99 keep the default text asking the user to check the network.
            if (baseResp.getCode() == 217) {
                str = baseResp.errorMsg;
            }
            new DialogBuilder.ConfirmDialogBuilder(activity).setTitle("提示").setMessage(str).setCancelable(false)
                .setNeutralButton("确定", new NetworkErrorListener(this, baseResp)).show();
        }
    }

}
