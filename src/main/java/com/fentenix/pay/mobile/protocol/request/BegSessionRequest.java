/*
 * Writes DeviceID and Credential, both empty unless set, under command 1. DeviceInfo is added as a
 * JSON array only when addDeviceInfo was given a non-null value.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.payment.model.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** BegSession (1): opens a session with the session key wrapped in the credential. */
public class BegSessionRequest extends BaseRequest {
	private String deviceId = "", credential = "";
	private DeviceInfo deviceInfo;

	public BegSessionRequest() {
		super(1);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	/**
	 * This replaces the value rather than adding to it, so the last call wins.
	 */
	public void addDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("DeviceID", deviceId).put("Credential", credential);
		if (deviceInfo != null)
			body.put("DeviceInfo", deviceInfo.toJsonArray());
	}
}
