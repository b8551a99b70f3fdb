/*
 * Runs the init request for an AbstractPayment and reports through its callback: onInit before the
 * request, then onInitSuccess with the handler and whether SMS is needed, or onInitFail.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class InitPaymentTask extends InitRequestTask
{

    final AbstractPayment payment;

    InitPaymentTask(AbstractPayment baseAdder, Context context, PayOrder order)
    {
	super(context, order);
	this.payment = baseAdder;
    }

    protected final void onPostExecute(Object result)
    {
	JSONObject response = (JSONObject) result;
	if (response != null)
	{
	    String ret_code = response.optString("", "");
	    String ret_msg = response.optString("", "");
	    String mod_passwd = response.optString("mod_passwd", "");
	    // Token and user fields are stored before ret_code is checked, so a failed reply also
	    // replaces them; the stored token is later passed to the pay and SMS tasks.
	    payment.mToken = response.optString("token", "");
	    payment.mPayOrder.setOid_userno(response.optString("oid_userno", ""));
	    payment.mPayOrder.setUser_login(response.optString("user_login", ""));
	    // Only "000000" counts as success.
	    if (ret_code.equals("000000"))
	    {
		if (payment.mCallBack != null)
		{
		    payment.mCallBack.onInitSuccess(payment.getPaymentHandler(), payment.needSendSms(mod_passwd));
		}
	    }
	    else
	    {
		if (payment.mCallBack != null)
		{
		    payment.mCallBack.onInitFail(ret_code, ret_msg);
		}
	    }
	}
	else
	{
	    if (payment.mCallBack != null)
	    {
		payment.mCallBack.onInitFail("", "");
	    }
	}
    }

    protected final void onPreExecute()
    {
	if (payment.mCallBack != null)
	{
	    payment.mCallBack.onInit();
	}
    }
}
