/*
 * Reads the session token, user id and config version from the body. Each is empty when absent,
 * and the fields are private, so the getters are the only way to read them.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/** BegSession's answer (32769): the token, the user the device is known as, the config version. */
public class SessionResponse extends BaseResponse {
	private String tokenId = "", userId = "", cfgVersion = "";

	@Override
	protected void readBody(JSONObject body) {
		tokenId = body.optString("TokenID");
		userId = body.optString("UserID");
		cfgVersion = body.optString("CfgVersion");
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getUserId() {
		return userId;
	}

	public String getCfgVersion() {
		return cfgVersion;
	}
}
