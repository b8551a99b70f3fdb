/*
 * Sends the register type under command 258. The user details go as the JSON array that
 * UserRegisterInfo.toJsonArray builds, but only when setUserInfo was given a non-null value.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.payment.model.UserRegisterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** UserRegister (258): register type 1 an account, 0 silent (the device's own account). */
public class UserRegisterRequest extends BaseRequest {
	/**
	 * Stays 0 until set, which matches the silent register type.
	 */
	private int registerType;
	private UserRegisterInfo userInfo;

	public UserRegisterRequest() {
		super(258);
	}

	public void setUserInfo(UserRegisterInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("RegisterType", registerType);
		if (userInfo != null)
			body.put("UserInfo", userInfo.toJsonArray());
	}
}
