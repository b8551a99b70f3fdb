/*
 * Turns the asynchronous reply to a payment-order request into one ResultCallback call. Transport
 * failures report -1. A successful reply is accepted only when its Body-Sign header matches the
 * signature of the raw response text plus Constants.sessionKey, and it must then parse into a
 * GetOrderMessageResponse. Beyond retCode, the order's status field must be "W" before onSuccess
 * is called.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取支付订单命令异步回调
 * 
 */
final class GetOrderHandler extends JsonResponseHandler {

	/**
	 * Receives one onSuccess or onError call for each path handled here.
	 */
	final ResultCallback callback;

	GetOrderHandler(ResultCallback resultCallback) {
		callback = resultCallback;
	}

	@Override
	public final void onFailure(Throwable throwable, String paramString) {
		super.onFailure(throwable, paramString);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}
	@Override
	public final void onFailure(Throwable throwable, JSONArray jsonarray) {
		super.onFailure(throwable, jsonarray);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}
	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onSuccess(Header headers[], JSONObject jsonobject,
			String responsestr) {
        // A reply with no JSON or no headers cannot be verified, so it is rejected with -3.
        if (jsonobject == null || headers == null || headers.length == 0) {
            callback.onError(-3, "response error");
            return;
        }
        String respSign = null;
        for (Header head : headers) {
            if ("Body-Sign".equalsIgnoreCase(head.getName())) {
                respSign = head.getValue();
                break;
            }
        }

        if (StringUtil2.isEmpty(respSign)) {
            callback.onError(-3, "response error");
            return;
        }

        String generateSign = null;

        try {
            // A thrown exception is dropped here and leaves generateSign null, which the next
            // check turns into a -3 error.
            generateSign = DesProxy.sign(responsestr
                    + Constants.sessionKey);
        } catch (Exception e) {
        }
        if (StringUtil2.isEmpty(generateSign)) {
            callback.onError(-3, "response error");
            return;
        }

		// The comparison ignores case, so a signature that differs only in letter case still
		// matches. Any real mismatch reports -4.
		if (!respSign.equalsIgnoreCase(generateSign)) {
			callback.onError(-4, "response sign error");
			return;
		}
 
		GetOrderMessageResponse getOrderMessageresponse = new GetOrderMessageResponse();
		try {
			// Any parse exception is reported as -3 with the exception's own message.
			getOrderMessageresponse.parseJson(jsonobject);
		} catch (Exception e) {
		    callback.onError(-3, e.getMessage());
			return;
		}
		Logger.debug("GetOrderCommand", getOrderMessageresponse.toString());

		int state = getOrderMessageresponse.retCode;
		if (state == 0) {
			// Even with retCode 0, the order succeeds only when status equals "W" exactly, with
			// case mattering. A null or any other status is reported as code 2.
			if ("W".equals(getOrderMessageresponse.status))
				callback.onSuccess(getOrderMessageresponse);	
			else {
				Logger.error("GetOrderCommand",
						"command error.due to the getorder command field Status is not W.");
				callback.onError(2, "command error");
			}
		} else {
			// A non-zero retCode is passed through unchanged as the error code.
			callback.onError(state, getOrderMessageresponse.errorMsg);
		}

	}
	@Override
	public void onJsonError() {
		callback.onError(-3, "resp json format error");
	}

}
