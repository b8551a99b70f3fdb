/*
 * Writes the channel order's public fields into the body of command 516, with every key always
 * present. Strings default to empty and numbers to 0.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Charge (516): a channel's order (Alipay, Tenpay, fast pay, UnionPay); the answer carries what the
 * channel's plug-in needs (PayResponse4.payParam).
 */
public class PayRequest3 extends BaseRequest {
	public String orderId = "", userInfo = "", goodsDesc = "", code = "", bindId = "", phoneNum = "";
	public int channelId, payScene, payType;

	public PayRequest3() {
		super(516);
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("OrderID", orderId).put("UserInfo", userInfo).put("ChannelID", channelId).put("PayScene", payScene)
				.put("GoodsDesc", goodsDesc).put("PayType", payType).put("Code", code).put("BindID", bindId)
				.put("PhoneNum", phoneNum);
	}

	@Override
	public String toString() {
		return "PayRequest3 OrderID:" + orderId + " PayType:" + payType + " ChannelID:" + channelId;
	}
}
