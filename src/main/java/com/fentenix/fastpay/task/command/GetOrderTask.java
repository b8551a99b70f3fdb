/*
 * Prepares a payment-order request and posts it for GetOrderHandler to process. It checks
 * connectivity, serializes the request to JSON, signs that string with Constants.sessionKey and
 * sends it with a Body-Sign header. Failures before the post are reported through onError, and
 * every path returns true.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpSender;
import com.fentenix.fastpay.message.request.GetOrderMessageRequest;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtils;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * 获取支付订单命令
 * 
 */

public final class GetOrderTask  {

	/**
	 * The method is synchronized on the class, so overlapping calls from several threads run this
	 * preparation one after another.
	 */
	public static synchronized boolean execute(Context context, String url,
			GetOrderMessageRequest request, ResultCallback resultCallback) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Only onError informs the caller.
			resultCallback.onError(-1, "网络连接失败，请检查网络！");
			return true;
		}
		String strReq = null;
		try {
			// Serialization failures from either exception type are mapped to code -3.
			strReq = request.toJson();
		} catch (JSONException e1) {
			resultCallback.onError(-3, e1.getMessage());
			return true;
		} catch (EncryptException e1) {
			resultCallback.onError(-3, e1.getMessage());
			return true;
		}
		if (StringUtil2.isEmpty(strReq)) {
			resultCallback.onError(-3, "parse json error");
			return true;
		}
		// This logs the serialized JSON string itself, not the request object.
		Logger.debug("GetOrderCommand", "req'data" + strReq);
		String sign = null;
		try {
			// The body and the header must come from the same strReq, because the server checks
			// the signature against the exact bytes posted.
			sign = DesProxy.sign(strReq + Constants.sessionKey);
		} catch (Exception e) {
			resultCallback.onError(-3, "Body-Sign invalid");
			return true;
		}
		// An empty signature is treated the same as a thrown one: -3 "Body-Sign invalid".
		if (StringUtil2.isEmpty(sign)) {
			resultCallback.onError(-3, "Body-Sign invalid");
			return true;
		}
		BasicHeader[] header = { new BasicHeader("Body-Sign", sign) };

		HttpSender.post(context, url, header, strReq,
				"application/json", new GetOrderHandler(resultCallback));
		return true;
	}
}
