/*
 * A singleton that fetches the recharge channel list through OpenIdManager, with a new
 * GetChargeListResponse for each request.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.payment.request.GetChargeListRequest;
import com.fentenix.pay.mobile.payment.response.GetChargeListResponse;

/** The wallet's recharge channels in the session. */
public final class RequestManager {
	private static final RequestManager instance = new RequestManager();

	public static RequestManager getInstance() {
		return instance;
	}

	public void send(Activity activity, GetChargeListRequest request, ResultCallback callback) {
		// The answer goes to the callback, which checks its code and casts it to the channel list
		// type.
		OpenIdManager.getInstance().send(activity, request, new GetChargeListResponse(), callback);
	}
}
