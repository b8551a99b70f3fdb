/*
 * Card payment task bound to a handler; it reports through the owning payment's callback with
 * onPay before the request, then onPaySuccess with the full reply when ret_code is "000000", or
 * onPayFail otherwise.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class PayTask extends BankCardPayTask
{

    final PaymentHandlerImpl paymentHandler;

    /**
     * The token passed here is the one in place when pay was called; a later init does not change
     * this task.
     */
    PayTask(PaymentHandlerImpl paymentHandler, Context context, PayOrder order, String token, CardInfo cardInfo,
	    String verifyCode)
    {
	super(context, order, token, cardInfo, verifyCode);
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
		    paymentHandler.payment.mCallBack.onPaySuccess(response);
		}
	    }
	    else
	    {
		if (paymentHandler.payment.mCallBack != null)
		{
		    paymentHandler.payment.mCallBack.onPayFail(ret_code, ret_msg);
		}
	    }
	}
	else
	{
	    // A null result comes from a reply that could not be parsed as JSON.
	    if (paymentHandler.payment.mCallBack != null)
	    {
		paymentHandler.payment.mCallBack.onPayFail("", "");
	    }
	}
    }

    protected final void onPreExecute()
    {
	if (paymentHandler.payment.mCallBack != null)
	{
	    paymentHandler.payment.mCallBack.onPay();
	}
    }

}
