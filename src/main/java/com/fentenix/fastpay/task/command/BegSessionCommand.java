/*
 * Starts a payment session. It checks connectivity, replaces the shared session key with a newly
 * generated one, serializes it into a begin-session request and posts it, leaving the reply to
 * BegSessionCallback. Early failures go to the callback as -1 for no network or -3 for build
 * errors. The method always returns true, so its return value says nothing about the outcome.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpHelper;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.request.BegSessionMessageRequest;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.KeyUtil;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtil2;

import org.json.JSONException;

public final class BegSessionCommand {
    /**
     * The class lock covers only building and sending; the reply is handled later outside it,
     * through the callback.
     */
    public static synchronized boolean execute(final Context context, final String url, final ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            final String string = "网络连接失败，请检查网络！";
            Logger.error("BegSessionCommand", string);
            callback.onFailure(-1, string);
            return true;
        }
        // The old key is overwritten before the request is built, so it is gone even if this
        // request then fails.
        Constants.sessionKey = KeyUtil.generateKey();
        final BegSessionMessageRequest begSessionMessageRequest = new BegSessionMessageRequest(Constants.sessionKey);
        String json;
        try {
            json = begSessionMessageRequest.toJson();
        }
        catch (JSONException ex) {
            final String message = ex.getMessage();
            Logger.error("BegSessionCommand", message);
            callback.onFailure(-3, message);
            return true;
        }
        catch (EncryptException ex2) {
            final String message2 = ex2.getMessage();
            Logger.error("BegSessionCommand", message2);
            callback.onFailure(-3, message2);
            return true;
        }
        if (StringUtil2.isEmpty(json)) {
            final String message3 = "parse json error";
            Logger.error("BegSessionCommand", message3);
            callback.onFailure(-3, message3);
            return true;
        }
        Logger.debug("BegSessionCommand", "req'data" + json);
        HttpHelper.post(context, url, json, "application/json", new BegSessionCallback(callback));
        return true;
    }
}
