/*
 * Handles the session-open answer. A non-zero code ends the login through the listener with no
 * body. A zero code hands the session answer to OpenIdSTask.handleSessionCreated, which carries on
 * the chain.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.SessionResponse;

/** BegSession's answer: the session is open (config, then login), or the login fails. */
final class BegSessionCallback implements ResultCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener listener;

	BegSessionCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener listener) {
		this.task = task;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (response.getRetCode() != 0) {
			// The server's code and message reach the listener unchanged.
			listener.onAfterBegSession(response.getRetCode(), response.errorMsg, null);
			return;
		}
		OpenIdSTask.handleSessionCreated(task, activity, (SessionResponse) response, listener);
	}
}
