/*
 * A singleton that sends a pricing request through OpenIdManager and reads the answer as a new
 * PricingResponse, which is passed to the callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;

/** Pricing of the game's order in the session. */
public final class PricingService {
	private static final PricingService instance = new PricingService();

	public static PricingService getInstance() {
		return instance;
	}

	public void remotePricing(Activity activity, PricingRequest request, ResultCallback callback) {
		// A new response object per call keeps separate requests apart.
		OpenIdManager.getInstance().send(activity, request, new PricingResponse(), callback);
	}
}
