/*
 * Handles an auth or register answer. On success onLogin updates IpayAccountApi and saves the
 * account. The listener then always gets the code, the message, and the user id as the body, which
 * is null on failure.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

/** UserAuth's answer: the account is the session's user (IpayAccountApi), the login ends. */
class UserAuthCallback implements ResultCallback {
	final OpenIdSTask task;
	final OpenIdSTask.BegSessionListener listener;
	final Activity activity;

	UserAuthCallback(OpenIdSTask task, OpenIdSTask.BegSessionListener listener, Activity activity) {
		this.task = task;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		String userId = null;
		if (response.getRetCode() == 0)
			userId = IpayAccountApi.getInstance().onLogin(activity, (UserAuthResponse) response);
		listener.onAfterBegSession(response.getRetCode(), response.errorMsg, userId);
	}
}
