/*
 * Callback that receives a result code, a message and session data text.
 */
package com.quararex.woa.android.callback;

public interface ExpLoginCallBack {
    void callBack(int code, String msg, String sessionData);
}
