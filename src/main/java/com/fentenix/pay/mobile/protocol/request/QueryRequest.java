/*
 * Asks for the state of one trade by id under command 517; a null id is sent as an empty TradeID.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Query (517): the state of a pay or recharge. */
public class QueryRequest extends BaseRequest {
	private final String tradeId;

	public QueryRequest(String tradeId) {
		super(517);
		this.tradeId = tradeId;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("TradeID", tradeId == null ? "" : tradeId);
	}
}
