/*
 * Writes every public field into the body of command 515, the strings as given and the numbers as
 * ints. The card password is written unchanged, so it must already be encrypted when it is set.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Pay (515): a prepaid phone or game card, its password DES-encrypted with the session key. */
public class PayRequest2 extends BaseRequest {
	/**
	 * Plain ints that stay 0 until set.
	 */
	public int payType, cardDenomination, amount;
	public String code = "", orderId = "", transId = "", cardId = "", cardPwd = "", cardType = "", key = "";

	public PayRequest2() {
		super(515);
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("TransID", transId).put("OrderID", orderId).put("PayType", payType).put("CardID", cardId)
				.put("CardPwd", cardPwd).put("CardType", cardType).put("CardDenomination", cardDenomination)
				.put("Amount", amount).put("Key", key).put("Code", code);
	}
}
