// Stand-in for the QQ open SDK's entry (com.tencent.tauth.Tencent): QQ sign-in is a service that can't be had here.
// A sign-in answers as cancelled, unless a test sets reply: then it completes with that JSON object.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {
    /** The answer of the next sign-in; null = the user cancels. Only a test sets it. */
    public static JSONObject reply;

    private final String appId;
    private boolean sessionValid;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Only a stub login that completes sets this; the QQ SDK judges the session by its saved
     * access token and expiry time.
     */
    public boolean isSessionValid() {
        return sessionValid;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (reply == null) {
            listener.onCancel();
            return -1;
        }
        sessionValid = true;
        listener.onComplete(reply);
        return 0;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    /** The sign-in answers at once in login, so no activity result carries one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
