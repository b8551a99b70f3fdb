package com.zenbevio.pay.sdk;

import org.json.JSONObject;

/**
 * Listener for the three payment stages, which are init, SMS send and pay; each stage reports a
 * start, a success, or a failure with ret_code and ret_msg.
 */
public interface PaymentCallBack
{

    void onInit();

    void onInitSuccess(PaymentHandler paymentHandler, boolean needSendSms);

    void onInitFail(String ret_code, String ret_msg);

    void onSendSms();

    void onSendSmsSuccess();

    void onSendSmsFail(String ret_code, String ret_msg);

    void onPay();

    void onPaySuccess(JSONObject result);

    void onPayFail(String ret_code, String ret_msg);
}
