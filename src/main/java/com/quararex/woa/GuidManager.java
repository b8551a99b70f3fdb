package com.quararex.woa;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fetches this device's GUID from the login server. The JSON reply carries the GUID, its field
 * key, the uuid offered for the SMS login, the experience account the app may use, and the SMS
 * intercept rules when the server has any.
 */
public class GuidManager {

    public static boolean fetchGuid(Context context) {
        String body = "appId=" + AppConfig.appId + "&deviceId=" + DeviceInfo.getAndroidId(context);
        HttpResponse response = HttpClient.post(context, SdkConstants.defaultHosts[SdkConstants.firstSdkIndex],
                SdkConstants.appPath + "/guid/get.shtm", body, TestConfig.charset);
        CachedToken token = response.isSuccess() ? parseToken(response.getBody()) : null;
        if (token == null) {
            return false;
        }
        VarControlTools.setCachedToken(token);
        try {
            JSONObject json = new JSONObject(response.getBody());
            VarControlTools.putString(context, "expAccount", json.optString("expAccount"), true);
            VarControlTools.putString(context, "expPassword", json.optString("expPassword"), true);
            VarControlTools.putString(context, "deviceRules", json.optString("deviceRules"), true);
            VarControlTools.putString(context, "appRules", json.optString("appRules"), true);
        } catch (Exception e) {
            return false;
        }
        VarControlTools.putString(context, "config", "1", true);
        return true;
    }

    /**
     * The token of a GUID reply, or null when it is not a success.
     */
    static CachedToken parseToken(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.getInt("resultCode") != 0) {
                return null;
            }
            return new CachedToken(json.getString("guid"), json.getString("key"), json.optString("value"));
        } catch (Exception e) {
            Logger.error("GuidManager", "guid reply", e);
            return null;
        }
    }
}
