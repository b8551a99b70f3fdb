/*
 * Reads TransID and PayParam from the body as strings, each empty when absent, and leaves the
 * meaning of payParam to the channel's plug-in.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/**
 * Charge's answer (33284): the server's trade id and what the channel's plug-in needs (Alipay's
 * order or WAP token, the fast-pay order, Tenpay's token id, UnionPay's tn).
 */
public class PayResponse4 extends BaseResponse {
	public String transId = "", payParam = "";

	@Override
	protected void readBody(JSONObject body) {
		transId = body.optString("TransID");
		payParam = body.optString("PayParam");
	}
}
