/*
 * Reads the account from the body. Active counts as true only when it equals 1, and balance is 0
 * when absent.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/** UserAuth's answer (33025): the account that the session now stands for. */
public class UserAuthResponse extends BaseResponse {
	public String userId = "", userName = "", dc = "";
	public int balance;
	public boolean active;

	@Override
	protected void readBody(JSONObject body) {
		userId = body.optString("UserID");
		userName = body.optString("UserName");
		dc = body.optString("DC");
		balance = body.optInt("Balance");
		active = body.optInt("Active") == 1;
	}
}
