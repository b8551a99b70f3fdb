/*
 * Reads TradeID from the body, empty when absent; getCode and setCode read and set the same return
 * code.
 */
package com.fentenix.pay.mobile.payment.response;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import org.json.JSONObject;

/** The card pay's answer: the trade to query. */
public class PayResponse3 extends BaseResponse {
	public String tradeId = "";

	@Override
	protected void readBody(JSONObject body) {
		tradeId = body.optString("TradeID");
	}

	public int getCode() {
		return getRetCode();
	}

	public void setCode(int code) {
		setRetCode(code);
	}
}
