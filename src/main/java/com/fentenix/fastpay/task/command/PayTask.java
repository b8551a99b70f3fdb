/*
 * Prepares a payment request and posts it, with PayHandler processing the reply. The sequence is a
 * connectivity check, serialization of the request to JSON, signing that JSON with
 * Constants.sessionKey, and posting it as application/json with a Body-Sign header. Every failure
 * before the post reaches the caller only through resultCallback.onError. The method returns true
 * on every path, so callers must rely on the callback and not on the return value.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpSender;
import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtils;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 *支付命令
 *
 * 
 */

public final class PayTask {

    /**
     * The method is synchronized on the class, so concurrent payment requests are built and posted
     * one at a time.
     */
    public static synchronized boolean execute(Context context, String url,
                                        PayMessageRequest request, ResultCallback resultCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The caller is told through onError with -1.
            resultCallback.onError(-1, "网络连接失败，请检查网络！");
            return true;
        }
        String strReq = null;
        try {
            // Either checked exception from toJson is reported as -3 with its message.
            strReq = request.toJson();
        } catch (JSONException e) {
            resultCallback.onError(-3, e.getMessage());
            return true;
        } catch (EncryptException e) {
            resultCallback.onError(-3, e.getMessage());
            return true;
        }

        // An empty JSON string stops the request before signing, with code -3.
        if (StringUtil2.isEmpty(strReq)) {
            resultCallback.onError(-3, "parse json error");
            return true;
        }
        Logger.debug("PayCommand", "req'data" + strReq);
        String sign = null;
        try {
            // The signed input is the exact body string plus the session key, matching how
            // PayHandler verifies replies.
            sign = DesProxy.sign(strReq + Constants.sessionKey);
        } catch (Exception e) {
            resultCallback.onError(-3, "Body-Sign invalid");
            return true;
        }

        if (StringUtil2.isEmpty(sign)) {
            resultCallback.onError(-3, "Body-Sign invalid");
            return true;
        }
        // The server finds the body's signature in this single Body-Sign header.
        BasicHeader[] header = { new BasicHeader("Body-Sign", sign) };

        HttpSender.post(context, url, header, strReq, "application/json",
                new PayHandler(resultCallback));
        return true;
    }
}
