package com.quararex.woa;

import android.content.Context;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * The login server's calls. Each posts a form with this device's GUID and reads the JSON reply
 * {"resultCode":..,"resultMsg":..,"data":..}.
 */
public class LoginApi {
    /** The number the uplink SMS of the mobile login goes to. */
    public static String smsNumber = "1069009001";

    private static LoginResult call(Context context, String path, String params) {
        CachedToken token = VarControlTools.getCachedToken();
        String body = "guid=" + (token == null ? "" : token.getGuid()) + params;
        HttpResponse response = HttpClient.post(context, SdkConstants.defaultHosts[SdkConstants.firstSdkIndex],
                SdkConstants.appPath + path, body, TestConfig.charset);
        if (!response.isSuccess()) {
            return new LoginResult(response.getErrorCode(), null);
        }
        try {
            JSONObject json = new JSONObject(response.getBody());
            LoginResult result = new LoginResult(json.getInt("resultCode"), json.optString("resultMsg"));
            result.data = json.optString("data", null);
            result.token = result.data;
            return result;
        } catch (Exception e) {
            return new LoginResult(-10801002, null);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, TestConfig.charset);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The text of the uplink SMS: the uuid the server is to see, with the app id before it when
     * withAppId.
     */
    public static String buildSmsContent(Context context, String uuid, boolean withAppId) {
        return "WOA " + (withAppId ? AppConfig.appId + " " : "") + uuid;
    }

    public static int sendSms(Context context, String text) {
        return new SmsSender().send(context, smsNumber, text);
    }

    /**
     * 0 with the user id once the server has seen the SMS with this uuid; -10256304 before.
     */
    public static LoginResult loginWithUuid(Context context, String uuid, String mobile, String code, boolean retry) {
        return call(context, "/mobile/login.shtm", "&uuid=" + encode(uuid));
    }

    /**
     * The session id of a signed-in uuid; sessionId is "uuid|extra".
     */
    public static LoginResult requestLoginSession(Context context, String sessionId, String userId, boolean create) {
        return call(context, "/mobile/session.shtm", "&uuid=" + encode(sessionId));
    }

    /** A new session id for the stored uuid, when the server has seen its SMS before. */
    public static LoginResult quickLogin(Context context) {
        return call(context, "/mobile/session.shtm", "&uuid=" + encode(VarControlTools.getUuid(context)));
    }

    /** A session id for a stored passport login (AuthInfo: the session key and the account). */
    public static LoginResult loginWithAuthInfo(Context context, String sessionKey, String mobile, String extraInfo) {
        CachedToken token = VarControlTools.getCachedToken();
        return call(context, "/auth/login.shtm", "&account=" + encode(mobile) + "&sessionKey="
                + (token == null ? "" : AppInfo.encrypt(sessionKey, token, context)) + "&extParamIn=" + encode(extraInfo));
    }

    /** The experience account's login; the token is its session id. */
    public static LoginResult login(Context context, String user, String pwd) {
        CachedToken token = VarControlTools.getCachedToken();
        return call(context, "/exp/login.shtm", "&account=" + encode(user) + "&password="
                + (token == null ? "" : AppInfo.encrypt(pwd, token, context)));
    }
}
