/*
 * Turns the asynchronous reply to a payment request into one ResultCallback call. Network failures
 * report -1. A successful reply is verified by comparing its Body-Sign header, ignoring case, with
 * a signature of the raw response text plus Constants.sessionKey. Only after that is it parsed
 * into the object returned by newResponse. The class and newResponse are not final while the
 * callback methods are, so a subclass can change the parsed response type but not the checking
 * sequence.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.f.response.PayMessageResponse;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付命令对应的异步回调
 * 
 */

class PayHandler extends JsonResponseHandler {

    /**
     * Gets exactly one result call for each outcome handled in onSuccess.
     */
    final ResultCallback callback;

    PayHandler(ResultCallback resultcallback) {
        callback = resultcallback;
    }

    /** The reply this command parses. */
    BaseResponse newResponse() {
        return new PayMessageResponse();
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
        // Missing JSON or headers means the reply cannot be verified, so it is reported as -3.
        if (jsonobject == null || headers == null || headers.length == 0) {
            callback.onError(-3, "response error");
            return;
        }
        String respSign = null;
        // The first header named Body-Sign in any letter case supplies the expected signature.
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
            // If signing throws, generateSign stays null and the empty check below reports -3.
            generateSign = DesProxy.sign(responsestr
                    + Constants.sessionKey);
        } catch (Exception e) {
        }
        if (StringUtil2.isEmpty(generateSign)) {
            callback.onError(-3, "response error");
            return;
        }

        // Code -4 marks a signature mismatch, separate from the -3 codes for malformed replies.
        if (!respSign.equalsIgnoreCase(generateSign)) {
            callback.onError(-4, "response sign error");
            return;
        }

        // The response is obtained through newResponse, so a subclass reuses every check above
        // while parsing a different BaseResponse.
        BaseResponse response = newResponse();
        try {
            response.parseJson(jsonobject);
        } catch (Exception e) {
            callback.onError(-3, e.getMessage());
            return;
        }

        Logger.debug("PayCommand", response.toString());

        // For example, retCode 0 calls onSuccess with the parsed response, while retCode 7 calls
        // onError(7, errorMsg).
        int state = response.retCode;
        if (state == 0)
            callback.onSuccess(response);
        else {
            callback.onError(state, response.errorMsg);
        }
    }

    @Override
    public void onJsonError() {
        callback.onError(-3, "resp json format error");

    }

}
