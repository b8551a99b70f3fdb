/*
 * Turns the asynchronous HTTP reply to an items request into exactly one ResultCallback call.
 * Transport failures of any body type are reported as -1. A successful reply must carry a
 * Body-Sign header that matches, ignoring case, a signature computed over the raw response text
 * followed by Constants.sessionKey. Only then is the JSON parsed into a GetItemsMessageResponse. A
 * retCode of 0 goes to onSuccess, and any other code goes to onError with the server's errorMsg.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取道具Command对应的异步回调
 * 
 */
final class GetItemsHandler extends JsonResponseHandler {

    /**
     * Each path in this handler ends in a single call on this callback, followed by a return where
     * more code follows.
     */
    final ResultCallback callback;

    GetItemsHandler(ResultCallback resultCallback) {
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
        // Without a JSON body or any headers there is nothing to verify, so the reply is rejected
        // with -3 before any signature or parsing work.
        if (jsonobject == null || headers == null || headers.length == 0) {
            callback.onError(-3, "response error");
            return;
        }
        String respSign = null;
        for (Header head : headers) {
            // Header names are compared case-insensitively, and the first Body-Sign header found
            // is the one used.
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
            // The raw text is signed rather than the parsed object, mirroring how GetItemsTask
            // signs its request string. An exception leaves generateSign null, so the empty check
            // below reports it as -3.
            generateSign = DesProxy.sign(responsestr
                    + Constants.sessionKey);
        } catch (Exception e) {
        }
        if (StringUtil2.isEmpty(generateSign)) {
            callback.onError(-3, "response error");
            return;
        }

        // Code -4 keeps a signature mismatch apart from the -3 codes used for malformed or
        // unparseable replies.
        if (!respSign.equalsIgnoreCase(generateSign)) {
            callback.onError(-4, "response sign error");
            return;
        }

        GetItemsMessageResponse response = new GetItemsMessageResponse();
        try {
            response.parseJson(jsonobject);
        } catch (Exception e) {
            callback.onError(-3, e.getMessage());
            return;
        }

        Logger.debug("GetItemsCommand", response.toString());

        // For example, retCode 0 passes the parsed response to onSuccess, while retCode 5 calls
        // onError(5, errorMsg).
        int state = response.retCode;
        if (state == 0) {
            callback.onSuccess(response);
        } else {
            callback.onError(state, response.errorMsg);
        }
    }

    @Override
    public void onJsonError() {
        callback.onError(-3, "resp json format error");

    }

}
