/*
 * SMS verification-code task bound to a handler; it reports through the owning payment's callback
 * with onSendSms before the request, then onSendSmsSuccess when ret_code is "000000", or
 * onSendSmsFail with the server's code and message.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class SendSmsTask extends VerifyCodeSendTask
{

    final PaymentHandlerImpl paymentHandler;

    SendSmsTask(PaymentHandlerImpl paymentHandler, Context context, PayOrder order, String token, String mobile,
	    String shortBankcard)
    {
	super(context, order, token, mobile, shortBankcard);
	this.paymentHandler = paymentHandler;
    }

    protected final void onPostExecute(Object result)
    {
	JSONObject response = (JSONObject) result;
	if (response != null)
	{
	    String ret_code = response.optString("", "");
	    String ret_msg = response.optString("", "");
	    if (ret_code.equals("000000"))
	    {
		if (paymentHandler.payment.mCallBack != null)
		{
		    paymentHandler.payment.mCallBack.onSendSmsSuccess();
		}
	    }
	    else
	    {
		if (paymentHandler.payment.mCallBack != null)
		{
		    paymentHandler.payment.mCallBack.onSendSmsFail(ret_code, ret_msg);
		}
	    }
	}
	else
	{
	    // A null result comes from a reply that could not be parsed as JSON.
	    if (paymentHandler.payment.mCallBack != null)
	    {
		paymentHandler.payment.mCallBack.onSendSmsFail("", "");
	    }
	}
    }

    protected final void onPreExecute()
    {
	if (paymentHandler.payment.mCallBack != null)
	{
	    paymentHandler.payment.mCallBack.onSendSms();
	}
    }

}
