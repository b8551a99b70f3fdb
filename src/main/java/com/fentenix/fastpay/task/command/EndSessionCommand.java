/*
 * Sends the end-session request. After a connectivity check it serializes the request, signs the
 * JSON text with the current session key appended, and posts it with that signature in a Body-Sign
 * header; EndSessionCallback handles the reply. Failures before the post go to the callback as -1
 * for no network or -3 for build or signing errors, and the method always returns true. It relies
 * on Constants.sessionKey already holding the completed key from a session start.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpHelper;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.request.EndSessionMessageRequest;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class EndSessionCommand {
    public static synchronized boolean execute(final Context context, final String url, final ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            final String string = "网络连接失败，请检查网络！";
            callback.onFailure(-1, string);
            return true;
        }
        final EndSessionMessageRequest endSessionMessageRequest = new EndSessionMessageRequest();
        String json;
        try {
            json = endSessionMessageRequest.toJson();
        }
        catch (JSONException ex) {
            final String message = ex.getMessage();
            callback.onFailure(-3, message);
            return true;
        }
        catch (EncryptException ex2) {
            final String message2 = ex2.getMessage();
            callback.onFailure(-3, message2);
            return true;
        }
        if (StringUtil2.isEmpty(json)) {
            final String message3 = "parse json error";
            callback.onFailure(-3, message3);
            return true;
        }
        Logger.debug("EndSessionCommand", "req'data" + json);
        String bodySign;
        try {
            // The signature covers the JSON followed by the key: json {"a":1} with key KS signs
            // {"a":1}KS. Any exception while signing becomes a null signature, which the check
            // below handles.
            bodySign = DesProxy.sign(String.valueOf(json) + Constants.sessionKey);
        }
        catch (Exception ex3) {
            bodySign = null;
        }
        if (StringUtil2.isEmpty(bodySign)) {
            final String message4 = "parse json error";
            // An empty or failed signature ends the call before anything is sent.
            callback.onFailure(-3, "Body-Sign invalid");
            return true;
        }
        HttpHelper.post(context, url, new BasicHeader[] { new BasicHeader("Body-Sign", bodySign) }, json, "application/json", new EndSessionCallback(callback));
        return true;
    }
}
