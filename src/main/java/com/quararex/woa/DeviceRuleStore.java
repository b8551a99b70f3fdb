package com.quararex.woa;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The device rules of the last GUID reply: [{"model":..,"version":..}]; null when there are none.
 */
public class DeviceRuleStore {
    public static List<DeviceRule> load(Context context) {
        try {
            JSONArray array = new JSONArray(VarControlTools.getString(context, "deviceRules"));
            List<DeviceRule> rules = new ArrayList<DeviceRule>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject rule = array.getJSONObject(i);
                rules.add(new DeviceRule(rule.getString("model"), rule.getString("version")));
            }
            return rules;
        } catch (Exception e) {
            return null;
        }
    }
}
