package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse3;

final class PayResponseCallback extends ProgressDialogCallback {
    
	final PayCallback callback;

    PayResponseCallback(Activity activity, String s, PayCallback paycallback)
    {
        super(activity, s);
    	callback = paycallback;
    }

    @Override
    public final void onResponse(BaseResponse baseresponse)
    {
        super.onResponse(baseresponse);
        Logger.debug((new StringBuilder("order  response = ")).append(baseresponse.toString()).toString());
        Logger.debug((new StringBuilder("order  response.getRetCode() = ")).append(baseresponse.getRetCode()).toString());
        PayResponse3 payresponse3 = new PayResponse3();
        if(baseresponse.errorCode != 0)
        {
            payresponse3.errorCode = baseresponse.errorCode;
            payresponse3.errorMsg = baseresponse.errorMsg;
        } else
        {
            payresponse3 = (PayResponse3)baseresponse;
        }
        callback.onResult(payresponse3);
    }
}
