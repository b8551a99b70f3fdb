/*
 * Keeps the device's saved accounts as a JSON array of {name, dc} objects under the "accounts"
 * key. save reads the whole list, puts the given account first, drops any older entry with the
 * same name, and writes the list back.
 */
package com.fentenix.openid;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The accounts that logged in on this device, the last one first (preferences "fentenix_accounts"). */
public final class AccountCacheHelper {
	private static final AccountCacheHelper instance = new AccountCacheHelper();

	public static AccountCacheHelper getInstance() {
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("fentenix_accounts", Context.MODE_PRIVATE);
	}

	public ArrayList<AccountBean> getAcccountList(Context context) {
		ArrayList<AccountBean> list = new ArrayList<AccountBean>();
		try {
			// A missing key reads as "[]" and gives an empty list.
			JSONArray array = new JSONArray(prefs(context).getString("accounts", "[]"));
			for (int i = 0; i < array.length(); i++) {
				// The catch is outside the loop, so a bad entry stops reading but keeps the
				// entries read before it.
				JSONObject json = array.getJSONObject(i);
				list.add(new AccountBean(json.getString("name"), json.has("dc") ? json.getString("dc") : null));
			}
		} catch (JSONException e) {
			// no usable list: none saved
		}
		return list;
	}

	/** Puts the account first; dc null forgets its certificate. */
	void save(Context context, String username, String dc) {
		JSONArray array = new JSONArray();
		try {
			// putOpt leaves out "dc" when it is null, so reading the entry back gives a null
			// certificate.
			array.put(new JSONObject().put("name", username).putOpt("dc", dc));
			for (AccountBean bean : getAcccountList(context))
				if (!bean.getusername().equals(username))
					array.put(new JSONObject().put("name", bean.getusername()).putOpt("dc", bean.getUserDc()));
		} catch (JSONException e) {
			// A JSON error writes nothing, so the stored list stays as it was.
			return;
		}
		// commit writes before returning, so a silent login right after sees the new order.
		prefs(context).edit().putString("accounts", array.toString()).commit();
	}
}
