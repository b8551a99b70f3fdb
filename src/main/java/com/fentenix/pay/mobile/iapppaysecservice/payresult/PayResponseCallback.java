/*
 * Completes a pay request sent by PayManager.startPay. It closes the loading dialog first and logs
 * the reply. The caller then gets either a new PayResponse3 carrying only the error code and
 * message, or the reply itself cast to PayResponse3 when errorCode is 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse3;

final class PayResponseCallback extends ProgressDialogCallback {
    
	final PayCallback callback;

    PayResponseCallback(Activity activity, String s, PayCallback resultCallback)
    {
        super(activity, s);
    	callback = resultCallback;
    }

    @Override
    public final void onResponse(BaseResponse response)
    {
        super.onResponse(response);
        Logger.debug((new StringBuilder("order  response = ")).append(response.toString()).toString());
        Logger.debug((new StringBuilder("order  response.getRetCode() = ")).append(response.getRetCode()).toString());
        PayResponse3 result = new PayResponse3();
        if(response.errorCode != 0)
        {
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else
        {
            // A successful pay reply must be a PayResponse3, or this cast throws
            // ClassCastException.
            result = (PayResponse3)response;
        }
        callback.onResult(result);
    }
}
