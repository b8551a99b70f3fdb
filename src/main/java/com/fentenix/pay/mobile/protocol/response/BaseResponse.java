/*
 * Parses a protocol answer. parse reads the header's command id, return code, message and sign
 * mode, then passes the body, when present, to a subclass's readBody. errorCode is the one store
 * behind getRetCode, getResultCode and their setters, so every name sees the same value.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the pay protocol: {"Header":{"CommandID","MsgID","RetCode","ErrorMsg"},"Body":{...}}.
 * The return code and message stand under both of their names (errorCode = retCode).
 */
public class BaseResponse {
	public int errorCode;
	public String errorMsg = "";
	/** 32768: the answer comes unsigned. */
	public int signMode;
	private int commandId;

	public void parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		// getJSONObject throws JSONException when Header is missing, so such text never reaches
		// readBody.
		JSONObject header = json.getJSONObject("Header");
		commandId = header.optInt("CommandID");
		errorCode = header.optInt("RetCode");
		errorMsg = header.optString("ErrorMsg");
		signMode = header.optInt("SignMode");
		// A missing Body is allowed and leaves the subclass fields at their defaults.
		JSONObject body = json.optJSONObject("Body");
		if (body != null)
			readBody(body);
	}

	/** The answer's own fields. */
	protected void readBody(JSONObject body) throws JSONException {
	}

	public int getCommandId() {
		return commandId;
	}

	public int getRetCode() {
		return errorCode;
	}

	public void setRetCode(int retCode) {
		errorCode = retCode;
	}

	public int getResultCode() {
		return getRetCode();
	}

	public void setResultCode(int code) {
		setRetCode(code);
	}

	public String getErrorMessage() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " CommandID:" + commandId + " RetCode:" + errorCode + " ErrorMsg:" + errorMsg;
	}
}
