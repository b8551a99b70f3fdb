package com.quararex.woa.android;

import android.content.Context;

import com.quararex.woa.AutoTestSender;
import com.quararex.woa.InitTask;
import com.quararex.woa.LoginState;
import com.quararex.woa.SdkConstants;

/**
 * The library's entry: startup and the texts of the status codes.
 */
public class OpenAPI {

    /**
     * Marks the login pending until InitTask has fetched the GUID, then starts it. With logging
     * on, the "init" event starts a new self-check context.
     */
    public static void init(Context context) {
        AutoTestSender.logEvent(AutoTestSender.initAction, AutoTestSender.initAction, false, null, null);
        LoginState.markLoginDone();
        LoginState.resetLoginTime();
        new InitTask(context).execute();
    }

    /**
     * Codes without a text of their own, such as the server's, give the text of -10801001.
     */
    public static String getStatusText(int code) {
        Object text = SdkConstants.statusMessages.get(code);
        return text != null ? (String) text : (String) SdkConstants.statusMessages.get(-10801001);
    }
}
