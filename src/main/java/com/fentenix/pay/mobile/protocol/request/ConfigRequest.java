/*
 * Sends the saved configuration version as CfgVersion under command 17.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/** GetConfig (17): the configuration when the server's version differs from the saved one. */
public class ConfigRequest extends BaseRequest {
	private String configVersion = "";

	public ConfigRequest() {
		super(17);
	}

	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// Always written; an unset version is sent as an empty string.
		body.put("CfgVersion", configVersion);
	}
}
