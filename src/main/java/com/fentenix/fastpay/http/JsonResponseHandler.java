/*
 * By default every method either does nothing or forwards to a narrower hook, so a subclass
 * overrides only the hooks it needs.
 */
package com.fentenix.fastpay.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON应答的异步回调。HttpHelper调用onFailure/onSuccess(Header[],JSONObject,String)/onJsonError，
 * 默认实现转给onError/onArrayError/onObjectError、onSuccess(JSONObject)、onFormatError及onHeaderFormatError。
 */
public class JsonResponseHandler {

    public void onFailure(Throwable t, String response) {
        onError(t, response);
    }

    public void onFailure(Throwable t, JSONArray response) {
        onArrayError(t, response);
    }

    public void onFailure(Throwable t, JSONObject response) {
        onObjectError(t, response);
    }

    /**
     * The headers and raw text are dropped here; override this overload to see them.
     */
    public void onSuccess(Header[] headers, JSONObject response, String responseText) {
        onSuccess(response);
    }

    public void onJsonError() {
        onFormatError();
    }

    public void onError(Throwable t, String response) {
    }

    public void onArrayError(Throwable t, JSONArray response) {
    }

    public void onObjectError(Throwable t, JSONObject response) {
    }

    public void onSuccess(JSONObject response) {
    }

    /**
     * Because of this forwarding, a subclass that overrides only onHeaderFormatError still hears
     * about replies that are not JSON objects.
     */
    public void onFormatError() {
        onHeaderFormatError();
    }

    public void onHeaderFormatError() {
    }
}
