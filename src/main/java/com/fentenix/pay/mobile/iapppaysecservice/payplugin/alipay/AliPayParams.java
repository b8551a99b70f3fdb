/*
 * A plain holder of three order texts for an Alipay payment, each set field by field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/** What an Alipay order shows: subject, body and price in yuan. */
public final class AliPayParams {
	public String subject, body, price;
}
