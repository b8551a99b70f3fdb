package com.zenbevio.pay.sdk;

import com.zenbevio.pay.sdk.model.CardInfo;

/**
 * Handed over in onInitSuccess so that the caller can send the SMS and pay.
 */
public interface PaymentHandler
{

    void pay(CardInfo cardInfo, String verify_code);

    void sendSms(String mobile, String short_bankcard);
}
