/*
 * Handles the init answer: on success the server's key index is set in DesProxy, then the session
 * is opened. On failure the login ends through the listener with no body.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.InitResponse;

/** Init's answer: keeps the key that signs the server's answers, then opens the session. */
final class InitCallback implements ResultCallback {
	final OpenIdSTask task;
	final Activity activity;
	final DesProxy.CryptorInfo cryptor;
	final OpenIdSTask.BegSessionListener listener;

	InitCallback(OpenIdSTask task, Activity activity, DesProxy.CryptorInfo cryptor,
			OpenIdSTask.BegSessionListener listener) {
		this.task = task;
		this.activity = activity;
		this.cryptor = cryptor;
		this.listener = listener;
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (response.getRetCode() != 0) {
			listener.onAfterBegSession(response.getRetCode(), response.errorMsg, null);
			return;
		}
		// Set through a static call before beginSession, so the session request and later requests
		// use this index.
		DesProxy.setKeyIndex(((InitResponse) response).keyIndex);
		task.beginSession(activity, listener);
	}
}
