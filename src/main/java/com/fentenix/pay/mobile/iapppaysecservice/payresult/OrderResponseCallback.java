/*
 * Handles the reply to an order request from PayManager.startOrderPay. The base class closes the
 * loading dialog, and the caller then gets an OrderResponse. On error this is a new object
 * carrying the error code, with the error message copied into both message and errorMsg; when
 * errorCode is 0 it is the reply itself.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;

final class OrderResponseCallback extends ProgressDialogCallback {
   
	final PayManager owner;
    final PayCallback callback;

    OrderResponseCallback(PayManager payManager, Activity activity, String s, PayCallback resultCallback)
    {
        super(activity, s);
    	owner = payManager;
        callback = resultCallback;
    }

    @Override
    public final void onResponse(BaseResponse response)
    {
    	Logger.debug((new StringBuilder("order  response = ")).append(response.toString()).toString());
        Logger.debug((new StringBuilder("order  response.getRetCode() = ")).append(response.getRetCode()).toString());
        // The dialog is closed before the result is built and passed on.
        super.onResponse(response);
        OrderResponse result = new OrderResponse();
        if(response.errorCode != 0)
        {
            result.errorCode = response.errorCode;
            result.message = result.errorMsg = response.errorMsg;
        } else
        {
            // A successful order reply must be an OrderResponse, or this cast throws
            // ClassCastException.
            result = (OrderResponse)response;
        }
        callback.onResult(result);
    }
}
