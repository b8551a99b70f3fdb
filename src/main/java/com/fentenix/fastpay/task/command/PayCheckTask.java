/*
 * Prepares a payment-parameter check request and posts it, with PayCheckHandler receiving the
 * reply. The order is a network check, then JSON serialization, signing the JSON with
 * Constants.sessionKey, and a post with a Body-Sign header. Each early failure ends in
 * resultCallback.onError, and the method returns true on every path.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpSender;
import com.fentenix.fastpay.message.request.PayCheckMessageRequest;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtils;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * 支付参数校验命令
 * 
 */

public final class PayCheckTask {

	/**
	 * The method is synchronized on the class, so simultaneous checks are prepared and handed to
	 * HttpSender one at a time.
	 */
	public static synchronized boolean execute(Context context, String url,
			PayCheckMessageRequest request, ResultCallback resultCallback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// onError is what the caller sees.
			resultCallback.onError(-1, "网络连接失败，请检查网络！");
			return true;
		}
		String strReq = null;
		try {
			// Both JSONException and EncryptException become code -3 carrying the exception's
			// message.
			strReq = request.toJson();
		} catch (JSONException e) {
			resultCallback.onError(-3, e.getMessage());
			return true;
		} catch (EncryptException e) {
			resultCallback.onError(-3, e.getMessage());
			return true;
		}

		// An empty serialization cannot be signed meaningfully, so the request stops here with -3.
		if (StringUtil2.isEmpty(strReq)) {
			resultCallback.onError(-3, "parse json error");
			return true;
		}
		Logger.debug("PayCheckCommand", "req'data" + strReq);
		String sign = null;
		try {
			// The signature is computed over the exact JSON sent as the body, concatenated with
			// Constants.sessionKey.
			sign = DesProxy.sign(strReq + Constants.sessionKey);
		} catch (Exception e) {
			resultCallback.onError(-3, "Body-Sign invalid");
			return true;
		}
		if (StringUtil2.isEmpty(sign)) {
			resultCallback.onError(-3, "Body-Sign invalid");
			return true;
		}
		// The signature travels only in this header, not inside the body.
		BasicHeader[] header = { new BasicHeader("Body-Sign", sign) };

		HttpSender.post(context, url, header, strReq,
				"application/json", new PayCheckHandler(resultCallback));
		return true;
	}
}
