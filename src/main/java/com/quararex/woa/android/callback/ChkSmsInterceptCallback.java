/*
 * Callback that reports whether SMS is intercepted, with the matching apps and a reason.
 */
package com.quararex.woa.android.callback;

import java.util.Map;

public interface ChkSmsInterceptCallback {
    void callBack(int code, String msg, boolean intercepted, Map matchedApps, String reason);
}
