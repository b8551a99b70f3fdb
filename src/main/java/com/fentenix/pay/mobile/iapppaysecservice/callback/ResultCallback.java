/*
 * The one callback for every protocol request, where handlers check getRetCode before casting the
 * response.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/** The answer of a protocol request, on the main thread. */
public interface ResultCallback {
	void onResponse(BaseResponse response);
}
