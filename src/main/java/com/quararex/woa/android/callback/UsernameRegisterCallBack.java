/*
 * Callback that receives a result code, a message, the username and one extra string.
 */
package com.quararex.woa.android.callback;

public interface UsernameRegisterCallBack {
    void callBack(int code, String msg, String username, String extra);
}
