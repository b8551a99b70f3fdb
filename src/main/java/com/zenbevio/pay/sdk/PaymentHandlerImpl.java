/*
 * Handler given to the callback after a successful init; it starts pay and SMS tasks with the
 * payment's current context, order and token.
 */
package com.zenbevio.pay.sdk;

import android.os.SystemClock;

import com.zenbevio.pay.sdk.model.CardInfo;

final class PaymentHandlerImpl implements PaymentHandler
{

    final AbstractPayment payment;

    PaymentHandlerImpl(AbstractPayment baseAdder)
    {
	this.payment = baseAdder;
    }

    public final void pay(CardInfo cardInfo, String verify_code)
    {
	PayTask PayTask = new PayTask(this, payment.mContext, payment.mPayOrder, payment.mToken, cardInfo,
		verify_code);
	PayTask.execute(new Void[0]);
    }

    public final void sendSms(String mobile, String short_bankcard)
    {
	// elapsedRealtime is monotonic, so wall-clock changes do not affect the throttle.
	long now_time = SystemClock.elapsedRealtime();

	// at most one SMS request per minute
	if (0 != AbstractPayment.lastSendSmsTime && now_time - AbstractPayment.lastSendSmsTime < 60 * 1000l)
	{
	    return;
	}
	// The time is recorded before the task runs, so a failed send still blocks retries, e.g. a
	// send at 10000 ms blocks further calls until 70000 ms.
	AbstractPayment.lastSendSmsTime = SystemClock.elapsedRealtime();

	SendSmsTask smsTask = new SendSmsTask(this, payment.mContext, payment.mPayOrder, payment.mToken,
		mobile, short_bankcard);
	smsTask.execute(new Void[0]);
    }
}
