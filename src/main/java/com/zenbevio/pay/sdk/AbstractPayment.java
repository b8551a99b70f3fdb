/*
 * Holds one payment session: the context, order, callback and the token from init, and lazily
 * creates the handler that issues pay and SMS requests. Call setCallBack before init so the init
 * task can report its progress.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

public abstract class AbstractPayment
{

    PayOrder mPayOrder;
    PaymentCallBack mCallBack;
    Context mContext;
    PaymentHandler mPaymentHandler;
    String mToken;

    /**
     * Static, so it is shared by every payment instance; PaymentHandlerImpl.sendSms reads and sets
     * it to throttle SMS requests.
     */
    static long lastSendSmsTime;

    public AbstractPayment(Context context, PayOrder payOrder)
    {
        this.mContext = context;
        this.mPayOrder = payOrder;
    }

    final PaymentHandler getPaymentHandler()
    {
        if (null == mPaymentHandler)
        {
            mPaymentHandler = new PaymentHandlerImpl(this);
        }
        return mPaymentHandler;
    }

    abstract boolean needSendSms(String mod_passwd);

    public void init()
    {
        InitPaymentTask adder = new InitPaymentTask(this, mContext, mPayOrder);
        adder.execute(new Void[0]);
    }

    public void setCallBack(PaymentCallBack mCallBack)
    {
        this.mCallBack = mCallBack;
    }

}
