/*
 * Turns the PayAccounts array of the answer body into PayAccountInfo items. count always matches
 * the list's size, both after parsing and after setPayAccountInfos.
 */
package com.fentenix.pay.mobile.payment.response;

import com.fentenix.pay.mobile.payment.model.PayAccountInfo;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** GetChargeList's answer (32787): the wallet's recharge channels. */
public class GetChargeListResponse extends BaseResponse {
	public int count;
	public ArrayList<PayAccountInfo> payAccountInfos = new ArrayList<PayAccountInfo>();

	@Override
	protected void readBody(JSONObject body) {
		JSONArray items = body.optJSONArray("PayAccounts");
		// A missing array leaves the list empty and count 0.
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject json = items.optJSONObject(i);
			PayAccountInfo info = new PayAccountInfo();
			info.accountId = json.optInt("PayAccount");
			info.desc = json.optString("PayAccountDesc");
			// FeeRate stays a string and falls back to "0" when absent; the int limits and the
			// minimum fee fall back to 0.
			info.feeRate = json.optString("FeeRate", "0");
			info.upperLimit = json.optInt("upperlimit");
			info.lowerLimit = json.optInt("lowerlimit");
			info.minRechargeFee = json.optInt("Minrechrfee");
			info.remark = json.optString("Remark");
			payAccountInfos.add(info);
		}
		count = payAccountInfos.size();
	}

	public ArrayList<PayAccountInfo> getPayAccountInfos() {
		return payAccountInfos;
	}

	public void setPayAccountInfos(ArrayList<PayAccountInfo> infos) {
		payAccountInfos = infos;
		// A null list sets count to 0 instead of failing.
		count = infos == null ? 0 : infos.size();
	}
}
