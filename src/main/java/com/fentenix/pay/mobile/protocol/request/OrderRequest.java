/*
 * Sends the order id, product id, amount and continuation code of a balance pay under command 514.
 * submit only stamps the request with OpenIdManager's next message id. Without submit, MsgID keeps
 * whatever setMsgId last gave it, which is 0 by default.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.openid.http.OpenIdManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Order (514): pays the priced order from the wallet balance. */
public class OrderRequest extends BaseRequest {
	/** The last unfinished pay's code, sent to continue it. */
	public String orderCode = "";
	private String orderId = "", productId = "";
	private int amount;

	public OrderRequest() {
		super(514);
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** Numbers the order for sending. */
	public void submit() {
		setMsgId(OpenIdManager.getIncrementMsgID());
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// Every key is always written; orderCode stays empty unless an unfinished pay is being
		// continued.
		body.put("OrderID", orderId).put("ProductID", productId).put("Amount", amount).put("OrderCode", orderCode);
	}
}
