/*
 * Records login test events and posts each one as a form-encoded record to the self-check
 * endpoint, but only while Logger.enabled is set. init stores the Context and reads the device id.
 * logEvent keeps the last non-empty action as appId. On an "init" op it starts a new session id
 * and resets the counter, then builds a JSON body from parallel key/value arrays and hands it to
 * an AutoTestTask on a new thread. sendTestRecord numbers each record from the shared reqSeq and
 * drops records until an "init" op has created a session id. All state is static, so every caller
 * shares one session.
 */
package com.quararex.woa;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AutoTestSender {
	/**
	 * Action names passed as logEvent's first argument; the token checks in logEvent compare
	 * against several of them.
	 */
	public static String autoLoginAction = "autoLogin";
	public static String mobileAutoLoginAction = "mobileAutoLogin";
	public static String mobileLoginAction = "mobileLogin";
	public static String getMobileSessionIdAction = "getMobileSessionId";
	public static String expLoginAction = "expLogin";
	public static String customMobileLoginAction = "customMobileLogin";
	public static String validateCodeLoginAction = "validateCodeLogin";
	public static String pwdLoginAction = "pwdLogin";	
	public static String eCardLoginAction = "eCardLogin";
	public static String eKeyLoginAction = "eKeyLogin";
	public static String ptVerifyCodeLoginAction = "ptVerifyCodeLogin";
	public static String fastLoginAction = "fastLogin";

	public static String currentAction;

	private static Context context;
	/**
	 * Set by markTokenMissing and cleared by every "init" op; it is read only for a successful
	 * autoLogin feedback event.
	 */
	private static boolean tokenMissing;

	private static String imei;
	/**
	 * Last non-empty action given to logEvent; a null or empty action reuses it, so
	 * logEvent("pwdLogin", ...) followed by logEvent(null, ...) reports "pwdLogin" both times.
	 */
	private static String appId = "";
	public static String initAction = "init";
	/**
	 * Per-session request number, reset to 1 on each "init" op and post-incremented by every
	 * record that passes the contextId check.
	 */
	private static int reqSeq = 1;
	/**
	 * Stays empty until the first "init" op, and sendTestRecord drops every record while it is
	 * blank.
	 */
	private static String contextId = "";

	public static String callbackAction = "callback";
	public static String loginFeedBackAction = "loginFeedBack";
	public static String codeKey = "code";
	public static String loginOkKey = "loginOk";
	public static String resultCodeKey = "resultCode";
	public static String tokenKey = "token";

	private static String urlEncode(String value) {
		// URLEncoder.encode throws on null, so null and empty both become "" and the field is
		// written as "key=".
		if (value == null || "".equals(value)) {
			return "";
		} else {
			return URLEncoder.encode(value);
		}
	}

	public static void markTokenMissing() {
		tokenMissing = true;
	}

	public static void init(Context c) {

		// With logging off, neither the context nor the device id is stored.
		if (!Logger.enabled) {
			return;
		}
		context = c;
		try {
			TelephonyManager tel = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tel != null) {
				// getDeviceId can throw a SecurityException without phone-state permission; the
				// catch only logs it, imei stays null and is then sent as an empty value.
				imei = tel.getDeviceId();
			}

		} catch (Exception e) {
			Logger.error("AutoTestSender", "e", e);
		}
	}

	public static void logEvent(String action, String op, boolean needUi,
			String[] params, Object[] values) {
		if (!Logger.enabled) {
			return;
		}
		if (action != null && !"".equals(action)) {
			appId = action;
		}
		action = appId;

		// The new session starts before the body is built, so the "init" event itself is sent
		// under the fresh contextId with reqId 1.
		if (initAction.equals(op)) {
			contextId = SessionIdGenerator.generate();
			reqSeq = 1;
			tokenMissing = false;
		}

		try {
			JSONObject body = new JSONObject();
			// Pairs are copied only when both arrays exist and have equal length; otherwise an
			// empty body is sent, and a repeated key keeps its last value.
			if (params != null && values != null
					&& params.length == values.length) {
				for (int i = 0; i < params.length; i++) {
					body.put(params[i], values[i]);
				}
			}
			// A body without a numeric resultCode yields -1, so the token markers below are added
			// only when resultCode is 0.
			int code = body.optInt("resultCode", -1);
			if (code == 0) {
				if (autoLoginAction.equals(action)
						&& loginFeedBackAction.equals(op) && tokenMissing) {
					body.put("token", "pwd autologin 没有token");
				}
				// For password, eCard and eKey actions, every successful feedback gets a token
				// marker whether or not tokenMissing is set.
				if ((pwdLoginAction.equals(action)
						|| eCardLoginAction.equals(action) || eKeyLoginAction
						.equals(action)) && loginFeedBackAction.equals(op)) {
					body.put("token", "pwdlogin 没有token");
				}
			}
			// Posting runs on its own thread so the caller is not blocked; a failure while
			// building the body is only logged.
			new Thread(new AutoTestTask(action, op, needUi, body)).start();
		} catch (Exception e) {
			Logger.error("AutoTestSender", "e", e);
		}

	}

	static void sendTestRecord(String action, String op, boolean needUi,
			JSONObject body) {
		
		// Returns before reqSeq is incremented, so a dropped record uses no sequence number.
		if(TextUtils2.isBlank(contextId)){
			Logger.verbose("AutoTestSender", action + " " + op + " " + body.toString() + " 没有contextid");
			return;
		}
			
		String clientId = ContextIdGenerator.getAppId();
		String sendTime = "" + System.currentTimeMillis();
		String uiFu = needUi ? "1" : "0";
		// Post-increment: the first record after "init" carries "1", the next "2".
		String seq = "" + (reqSeq++);

		String bodyStr = body.toString();
		StringBuffer params = new StringBuffer();

		String url = (SdkConstants.appPath) + "/selfchk/send.shtm";

		// Every value, the JSON body included, is URL-encoded and the fields are always written in
		// this order.
		params.append("appId=").append(urlEncode(clientId))
		.append("&").append("imei=").append(urlEncode(imei))
		.append("&").append("reqId=").append(urlEncode(seq))
		.append("&").append("needUI=").append(urlEncode(uiFu))
		.append("&").append("clientVersion=").append(urlEncode("2.5.1"))
		.append("&").append("endpointOS=").append(urlEncode("android"))
		.append("&").append("sendTime=").append(urlEncode(sendTime))
		.append("&").append("contextId=").append(urlEncode(contextId))
		.append("&").append("name=").append(urlEncode(action))
		.append("&").append("opName=").append(urlEncode(op))
		.append("&").append("body=").append(urlEncode(bodyStr));

		Logger.verbose("AutoTestSender", params.toString() + " " + body.toString());

		final String host = SdkConstants.defaultHosts[SdkConstants.firstSdkIndex];

		// Without a context from init the record is built and logged but never posted.
		if (context == null) {
			return;
		}
		HttpClient.post(context, host, url, params.toString(),
				TestConfig.charset);
	}

}
