/*
 * Reads the pay state, the balance and the result message and description from the body. Missing
 * numbers give 0, which is the waiting state, and missing text gives empty strings.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/**
 * Query's answer (33285): payStatus 0 waiting, 1 paid, 2 failed, 3 failed inside, 99 go on asking,
 * 317 closed; the balance after it.
 */
public class PayQueryResponse extends BaseResponse {
	public int payStatus, balance;
	public String resultMessage = "";
	private String resultDescription = "";

	@Override
	protected void readBody(JSONObject body) {
		payStatus = body.optInt("PayStatus");
		balance = body.optInt("Balance");
		resultMessage = body.optString("ResultMessage");
		resultDescription = body.optString("ResultDescription");
	}

	public String getResultDescription() {
		return resultDescription;
	}
}
