/*
 * Turns each HelpItems entry into a FaqItem, in order, with empty strings for a missing Question
 * or Answer.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.payment.model.FaqItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** HelpInfo's answer (33027): [{"Question","Answer"}]. */
public class HelpInfoResponse extends BaseResponse {
	public ArrayList<FaqItem> helpItems = new ArrayList<FaqItem>();

	@Override
	protected void readBody(JSONObject body) {
		// optJSONArray returns null for a missing key, and the loop condition then leaves
		// helpItems empty.
		JSONArray items = body.optJSONArray("HelpItems");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			FaqItem faq = new FaqItem();
			faq.question = item.optString("Question");
			faq.answer = item.optString("Answer");
			helpItems.add(faq);
		}
	}
}
