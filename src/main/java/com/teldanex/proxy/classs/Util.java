/*
 * Provides two helpers: one turns auth JSON into a Base64 token, the other reads string meta-data
 * from the app manifest through the static Application instance.
 */
package com.teldanex.proxy.classs;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.teldanex.proxy.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static String authInfoToToken(JSONObject authInfo) {
        String result = null;
        try {
            // Encodes the same way as Bridge.onLogin but adds no type fields. Returns null if
            // serialisation fails.
            result = Base64.encodeToString(authInfo.toString(1).getBytes(), Base64.DEFAULT);
        } catch (JSONException e) {

        }
        return result;
    }

    public static String getApplicatoinMetaData(String key) {
        String result = null;
        try {
            // Requires Application.onCreate to have set instance. A key missing from the bundle
            // gives null, and a missing package gives an empty string.
            result = (String) Application.instance.getPackageManager()
                    .getApplicationInfo(Application.instance.getPackageName(),PackageManager.GET_META_DATA)
                    .metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            result = "";
        }
        return result;
    }
}
