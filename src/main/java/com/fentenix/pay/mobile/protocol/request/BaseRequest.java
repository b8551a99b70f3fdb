/*
 * Builds the JSON envelope that every request shares. serialize writes the header, adds AppID and
 * Channel only when fillDefaults has set appId, and then lets a subclass add its own fields
 * through writeBody. Each subclass fixes its command id in its constructor, and msgId and tokenId
 * are set before serialize.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.plat.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the pay protocol: {"Header":{"CommandID","MsgID","Version","TokenID"},"Body":{...}}.
 */
public class BaseRequest {
	public int commandId;
	public int msgId;
	public String tokenId = "";
	/** The app and its channel, sent by requests that fill the defaults. */
	String appId, channel;

	protected BaseRequest(int commandId) {
		this.commandId = commandId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void fillDefaults() {
		appId = MyApplication.getInstance().AppId;
		channel = MyApplication.getInstance().acid;
	}

	/** The request's own fields. */
	protected void writeBody(JSONObject body) throws JSONException {
	}

	public String serialize() throws JSONException {
		JSONObject header = new JSONObject().put("CommandID", commandId).put("MsgID", msgId).put("Version", "1.0");
		// TokenID is left out entirely when it is null or empty.
		if (tokenId != null && tokenId.length() > 0)
			header.put("TokenID", tokenId);
		JSONObject body = new JSONObject();
		if (appId != null)
			body.put("AppID", appId).put("Channel", channel == null ? "" : channel);
		// writeBody runs after the defaults, so a subclass that writes AppID or Channel replaces
		// them.
		writeBody(body);
		return new JSONObject().put("Header", header).put("Body", body).toString();
	}
}
