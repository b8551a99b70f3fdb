/*
 * Copies the header's return code and message into state and message after parsing. It keeps state
 * in step with setRetCode, so state always equals getCode.
 */
package com.fentenix.pay.mobile.payment.response;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import org.json.JSONException;

/**
 * The wallet order's answer: its state (0 paid) and message stand for the return code and
 * message (code 106: too little balance, the message ends with ":balance").
 */
public class PayResponse extends BaseResponse {
	public int state = -1;
	public String message = "";

	@Override
	public void parse(String text) throws JSONException {
		// The parent parse must run first so that errorCode is filled before it is copied.
		super.parse(text);
		state = errorCode;
		message = errorMsg;
	}

	@Override
	public void setRetCode(int retCode) {
		super.setRetCode(retCode);
		state = retCode;
	}

	public int getCode() {
		return getRetCode();
	}
}
