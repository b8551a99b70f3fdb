/*
 * Bank-card form of AbstractPayment; its one rule decides when the flow needs an SMS code before
 * paying.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

public class BankCardPayment extends AbstractPayment
{

    public BankCardPayment(Context context, PayOrder payOrder)
    {
	super(context, payOrder);
    }

    // the pay request's type_passwd "4" is a payment confirmed by an SMS verify code
    @Override
    boolean needSendSms(String mod_passwd)
    {
	// The constant comes first, so a null mod_passwd just gives false.
	return "4".equals(mod_passwd);
    }
}
