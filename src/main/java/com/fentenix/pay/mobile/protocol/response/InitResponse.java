/*
 * Reads KeyIndex from the body; the value stays -1 when the key or the whole body is absent.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

/** Init's answer (33537): which of the app's keys signs the server's answers. */
public class InitResponse extends BaseResponse {
	public int keyIndex = -1;

	@Override
	protected void readBody(JSONObject body) {
		keyIndex = body.optInt("KeyIndex", -1);
	}
}
