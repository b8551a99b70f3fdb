/*
 * Callback that receives a result code, a message and one result string.
 */
package com.quararex.woa.android.callback;

public interface CustomMobileLoginCallBack {
    void callBack(int code, String msg, String result);
}
