package com.quararex.woa;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The suspicious apps of the last GUID reply: [{"packageName":..,"appName":..,"versionName":..}];
 * null when there are none.
 */
public class AppRuleStore {
    public static List<AppEntry> load(Context context) {
        try {
            JSONArray array = new JSONArray(VarControlTools.getString(context, "appRules"));
            List<AppEntry> apps = new ArrayList<AppEntry>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                apps.add(new AppEntry(app.getString("packageName"), app.optString("appName"),
                        app.getString("versionName")));
            }
            return apps;
        } catch (Exception e) {
            return null;
        }
    }
}
