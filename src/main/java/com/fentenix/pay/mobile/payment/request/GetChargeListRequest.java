/*
 * Sends command 19 with the encrypted network under EncryptedData, next to any AppID and Channel
 * that fillDefaults set.
 */
package com.fentenix.pay.mobile.payment.request;

import com.fentenix.pay.mobile.protocol.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** GetChargeList (19): the channels that recharge the wallet, for the device's network. */
public class GetChargeListRequest extends BaseRequest {
	/** The network, DES-encrypted with the session key. */
	public String encryptedData = "";

	public GetChargeListRequest() {
		super(19);
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// The field starts empty, so the key is written even when no value was set.
		body.put("EncryptedData", encryptedData);
	}
}
