/*
 * Sends the login type, account and password under command 257. All three keys are always written,
 * with empty strings and type 0 when unset.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserAuth (257): login type 1 user name only, 3 user name and password, 4 certificate (dc).
 */
public class UserAuthRequest extends BaseRequest {
	private int loginType;
	private String account = "", password = "";

	public UserAuthRequest() {
		super(257);
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// The password is written as given; nothing here encodes it.
		body.put("LoginType", loginType).put("Account", account).put("Password", password);
	}
}
