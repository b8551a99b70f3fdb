/*
 * Turns the HTTP reply to a check-code request into a ResultCallback outcome. Transport errors
 * become -1, and a reply with no headers or a body that fails to parse becomes -3. A parsed reply
 * succeeds only with retCode 0. Other codes are passed on with the server's message, or with a
 * generic retry message when that is empty.
 */
package com.fentenix.fastpay.task.command;

import android.text.TextUtils;

import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.response.GetCheckCodeResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class GetCheckCodeCallback extends JsonResponseHandler
{
    final ResultCallback callback;
    
    GetCheckCodeCallback(final ResultCallback callback) {
        super();
        this.callback = callback;
    }
    
    @Override
    public final void onError(final Throwable t, final String s) {
        super.onError(t, s);
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }
    
    @Override
    public final void onArrayError(final Throwable t, final JSONArray jsonArray) {
        super.onArrayError(t, jsonArray);
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }
    
    @Override
    public final void onObjectError(final Throwable t, final JSONObject jsonObject) {
        super.onObjectError(t, jsonObject);
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }
    
    @Override
    public final void onSuccess(final Header[] array, final JSONObject jsonObject, final String s) {
        // In this header-aware onSuccess, a null or empty header array counts as an invalid
        // response before the body is parsed.
        if (array != null && array.length != 0) {
            final GetCheckCodeResponse getCheckCodeResponse = new GetCheckCodeResponse();
            try {
                getCheckCodeResponse.parseJson(jsonObject);
            }
            catch (Exception ex) {
                // A parse failure is reported as -3 with the exception message.
                this.callback.onFailure(-3, ex.getMessage());
                return;
            }
            Logger.debug("GetCheckCodeCommand", getCheckCodeResponse.toString());
            final int retCode = getCheckCodeResponse.retCode;
            if (retCode == 0) {
                this.callback.onSuccess(getCheckCodeResponse);
                return;
            }
            // An empty server message is replaced with a generic network-error text so the user
            // always sees one; the server's retCode is kept.
            if (TextUtils.isEmpty(getCheckCodeResponse.errorMsg)) {
                this.callback.onFailure(retCode, "网络异常，请稍后重试");
                return;
            }
            this.callback.onFailure(retCode, getCheckCodeResponse.errorMsg);
        }
        else {
            final String s2 = "response error";
            this.callback.onFailure(-3, s2);
        }
    }
    
    @Override
    public final void onHeaderFormatError() {
        final String s = "resp json format error!";
        // Reports the same -3 format error that a parse failure gives.
        this.callback.onFailure(-3, "resp json format error");
    }
}
