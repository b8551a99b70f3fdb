/*
 * Handles the HTTP reply to the session-start request. Transport and format errors go to the
 * ResultCallback as -1 or -3. A parsed reply with retCode 0 completes the shared session key and
 * token in Constants before success is reported. Signing and decryption elsewhere use
 * Constants.sessionKey, so this success path has to finish before those commands run.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.response.BegSessionResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class BegSessionCallback extends JsonResponseHandler
{
    final ResultCallback callback;
    
    BegSessionCallback(final ResultCallback callback) {
        super();
        this.callback = callback;
    }
    
    @Override
    public final void onError(final Throwable t, final String s) {
        Logger.error("BegSessionCommand", t.getMessage());
        super.onError(t, s);
        // All three transport error paths give the same code -1 and network message, so callers
        // cannot tell them apart.
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }
    
    @Override
    public final void onArrayError(final Throwable t, final JSONArray jsonArray) {
        Logger.error("BegSessionCommand", t.getMessage());
        super.onArrayError(t, jsonArray);
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }
    
    @Override
    public final void onObjectError(final Throwable t, final JSONObject jsonObject) {
        Logger.error("BegSessionCommand", t.getMessage());
        super.onObjectError(t, jsonObject);
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }
    
    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        final BegSessionResponse begSessionResponse = new BegSessionResponse();
        try {
            begSessionResponse.parseJson(jsonObject);
        }
        catch (Exception ex) {
            final String message = ex.getMessage();
            Logger.error("BegSessionCommand", message);
            // A reply that does not parse as BegSessionResponse is reported as -3 with the
            // exception message, and Constants is left unchanged.
            this.callback.onFailure(-3, message);
            return;
        }
        Logger.debug("BegSessionCommand", begSessionResponse.toString());
        final int retCode = begSessionResponse.retCode;
        if (retCode == 0) {
            // Appends the server suffix to the client key generated in BegSessionCommand, so
            // client key K plus suffix S gives KS. String.valueOf turns a null key into the text
            // "null".
            Constants.sessionKey = String.valueOf(Constants.sessionKey) + begSessionResponse.sessionKeySuffix;
            Constants.tokenId = begSessionResponse.tokenId;
            this.callback.onSuccess(begSessionResponse);
            return;
        }
        // A non-zero retCode is passed through unchanged together with the server's errorMsg.
        this.callback.onFailure(retCode, begSessionResponse.errorMsg);
    }
    
    @Override
    public final void onFormatError() {
        final String s = "resp json format error!";
        Logger.error("BegSessionCommand", s);
        // A format error is reported with -3, the same code as a parse failure.
        this.callback.onFailure(-3, "resp json format error");
    }
}
