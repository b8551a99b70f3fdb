package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class InitPaymentTask extends InitRequestTask
{

    final AbstractPayment payment;

    InitPaymentTask(AbstractPayment paramBaseAdder, Context paramContext, PayOrder paramPayOrder)
    {
	super(paramContext, paramPayOrder);
	this.payment = paramBaseAdder;
    }

    protected final void onPostExecute(Object result)
    {
	JSONObject localJSONObject = (JSONObject) result;
	if (localJSONObject != null)
	{
	    String ret_code = localJSONObject.optString("", "");
	    String ret_msg = localJSONObject.optString("", "");
	    String mod_passwd = localJSONObject.optString("mod_passwd", "");
	    payment.mToken = localJSONObject.optString("token", "");
	    payment.mPayOrder.setOid_userno(localJSONObject.optString("oid_userno", ""));
	    payment.mPayOrder.setUser_login(localJSONObject.optString("oid_userno", ""));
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
