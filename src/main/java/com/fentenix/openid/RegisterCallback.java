package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

/** UserRegister's answer: the new account is the session's user, the register ends. */
final class RegisterCallback implements ResultCallback {
	final OpenIdSTask task;
	final OpenIdSTask.BegSessionListener listener;
	final Activity activity;

	RegisterCallback(OpenIdSTask task, OpenIdSTask.BegSessionListener listener, Activity activity) {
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
