/*
 * Callback that receives a login result code, a message and two result strings.
 */
package com.quararex.woa.android.callback;

public interface AutoLoginCallBack {
    void callBack(int code, String msg, String result1, String result2);
}
