package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;

final class OrderResponseCallback extends ProgressDialogCallback {
   
	final PayManager owner;
    final PayCallback callback;

    OrderResponseCallback(PayManager payManager, Activity activity, String s, PayCallback paycallback)
    {
        super(activity, s);
    	owner = payManager;
        callback = paycallback;
    }

    @Override
    public final void onResponse(BaseResponse baseresponse)
    {
    	Logger.debug((new StringBuilder("order  response = ")).append(baseresponse.toString()).toString());
        Logger.debug((new StringBuilder("order  response.getRetCode() = ")).append(baseresponse.getRetCode()).toString());
        super.onResponse(baseresponse);
        OrderResponse orderresponse = new OrderResponse();
        if(baseresponse.errorCode != 0)
        {
            orderresponse.errorCode = baseresponse.errorCode;
            orderresponse.message = orderresponse.errorMsg = baseresponse.errorMsg;
        } else
        {
            orderresponse = (OrderResponse)baseresponse;
        }
        callback.onResult(orderresponse);
    }
}
