/*
 * Collects each Configs entry's Name and Value into a map that keeps arrival order. Entries that
 * are not objects are skipped, and a repeated name keeps its last value.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** GetConfig's answer (32785): the settings, [{"Name","Value"}]. */
public class ConfigResponse extends BaseResponse {
	public final Map<String, String> configs = new LinkedHashMap<String, String>();

	@Override
	protected void readBody(JSONObject body) {
		JSONArray items = body.optJSONArray("Configs");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null)
				configs.put(item.optString("Name"), item.optString("Value"));
		}
	}
}
