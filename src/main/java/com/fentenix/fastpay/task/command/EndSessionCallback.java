/*
 * Turns the HTTP reply to the session-ending command into a ResultCallback outcome. A network
 * error becomes code -1, and a reply with no Header object or with unparsable text becomes -3. A
 * Header RetCode of 0 calls onSuccess with null. Any other RetCode is passed on together with the
 * header's ErrorMsg.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 结束交互命令的异步回调（应答只有Header）
 */
final class EndSessionCallback extends JsonResponseHandler {
    final ResultCallback callback;

    EndSessionCallback(final ResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onError(final Throwable t, final String s) {
        // Only the throwable's message is logged; the caller always gets the same fixed network
        // message.
        Logger.error("EndSessionCommand", t.getMessage());
        this.callback.onFailure(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        final JSONObject header = jsonObject.optJSONObject("Header");
        if (header == null) {
            onFormatError();
            return;
        }
        // A missing RetCode reads as 0 and so counts as success.
        final int retCode = header.optInt("RetCode");
        if (retCode == 0) {
            this.callback.onSuccess(null);
            return;
        }
        new ServerException(header.optString("ErrorMsg"));
        this.callback.onFailure(retCode, header.optString("ErrorMsg"));
    }

    @Override
    public final void onFormatError() {
        this.callback.onFailure(-3, "resp json format error");
    }
}
