/*
 * Prepares a payment-result query and posts it, with QueryPayResultHandler receiving the reply.
 * The steps run in order: network check, JSON serialization, signing with Constants.sessionKey,
 * then a post carrying a Body-Sign header. Early failures report -1 or -3 through
 * resultCallback.onError. Every path returns true.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpSender;
import com.fentenix.fastpay.message.request.QueryPayResultMessageRequest;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtils;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 *
 * 查询支付结果命令
 *
 * 
 */

public final class QueryPayResultTask {

	/**
	 * The method is synchronized on the class, so overlapping queries are prepared one at a time.
	 */
	public static synchronized boolean execute(Context context, String url, QueryPayResultMessageRequest request, ResultCallback resultCallback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			resultCallback.onError(-1, "网络连接失败，请检查网络！");
			return true;
		}
		String strReq = null;
		try {
			// Serialization failures of either exception type map to -3 with the exception's
			// message.
			strReq = request.toJson();
		} catch (JSONException e1) {
			resultCallback.onError(-3, e1.getMessage());
			return true;
		} catch (EncryptException e1) {
			resultCallback.onError(-3, e1.getMessage());
			return true;
		}
 
		// Unlike the other tasks, the empty-JSON and signing failures here carry Chinese messages,
		// but they still use code -3.
		if (StringUtil2.isEmpty(strReq)) {
			resultCallback.onError(-3, "应答包解析异常");
			return true;
        }
		Logger.debug("QueryPayResultCommand",request.toString());
		String sign = null;
		try {
			// The signature covers the exact JSON body plus the session key, so the body must not
			// change after this point.
			sign = DesProxy.sign(strReq + Constants.sessionKey);
		} catch (Exception e) {
			resultCallback.onError(-3, "包体异常");
			return true;
		}
		if (StringUtil2.isEmpty(sign))
		{
			resultCallback.onError(-3, "包体异常");
			return true;
		}	
		// The signature is sent only in this Body-Sign header, alongside the unchanged JSON body.
		BasicHeader[] header = { new BasicHeader("Body-Sign", sign) };

		HttpSender.post(context, url, header, strReq, "application/json", new QueryPayResultHandler(resultCallback));
		return true;
	}

}
