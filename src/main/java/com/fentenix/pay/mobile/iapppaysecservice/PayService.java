/*
 * A singleton that sends each pay request of the session through OpenIdManager, with a new
 * response object of the matching type each time. The pairs are: wallet order with OrderResponse,
 * charge with PayRequest3 and PayResponse4, card pay with PayRequest2 and PayResponse3, and query
 * with PayQueryResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest2;
import com.fentenix.pay.mobile.protocol.request.PayRequest3;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.pay.mobile.protocol.response.PayQueryResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse3;
import com.fentenix.pay.mobile.protocol.response.PayResponse4;

/** The pay commands of the session: wallet order, card pay, channel charge, result query. */
public final class PayService {
	private static final PayService instance = new PayService();

	public static PayService getInstance() {
		return instance;
	}

	public void sendOrderRequest(Activity activity, OrderRequest request, ResultCallback callback) {
		// Each call creates its own response object, so concurrent requests do not share one.
		OpenIdManager.getInstance().send(activity, request, new OrderResponse(), callback);
	}

	public void sendChargeRequest(Activity activity, PayRequest3 request, ResultCallback callback) {
		// The charge command is sent as PayRequest3, and its answer is read as PayResponse4.
		OpenIdManager.getInstance().send(activity, request, new PayResponse4(), callback);
	}

	public void sendPayRequest(Activity activity, PayRequest2 request, ResultCallback callback) {
		// The card pay command is sent as PayRequest2, and its answer is read as PayResponse3.
		OpenIdManager.getInstance().send(activity, request, new PayResponse3(), callback);
	}

	public void sendQueryRequest(Activity activity, QueryRequest request, ResultCallback callback) {
		// The answer is read as PayQueryResponse and goes to the given callback.
		OpenIdManager.getInstance().send(activity, request, new PayQueryResponse(), callback);
	}
}
