/*
 * Keeps login state for the whole process in static fields: a status value that only moves
 * forward, a done flag and a pending flag, and loginTime, the reference time for elapsed-time
 * records. MobileLoginTask reads and sets loginStatus, measures its records from loginTime, and
 * waits on isPending while configuration loads. The static helpers ask VarControlTools and
 * LoginSessionManager whether a login or session already exists.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public class LoginState {
    public static int loginStatus;
    public static String loginMessage;
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Date startDate = null;
    public static Date loginTime = new Date();
    private static boolean loginDone = false;
    private static boolean loginPending = false;
    private static int statusCode = 0;

    /**
     * MobileLoginTask subtracts loginTime from the current time for its records, so resetting it
     * restarts that measurement.
     */
    public static void resetLoginTime() {
        loginTime = new Date();
        LoginTracker.reset();
    }

    /**
     * Linear scan of the nine codes in SdkConstants.retryableCodes; false for any other code.
     */
    public static boolean isRetryableCode(int code) {
        for (int i = 0; i < SdkConstants.retryableCodes.length; i++) {
            if (code == SdkConstants.retryableCodes[i]) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasPhoneNumber(Context context) {
        return !TextUtils2.isBlank(VarControlTools.getPhoneNumber(context));
    }

    /**
     * statusCode only moves forward. From 0 it takes any code, from 10 it takes only 100, and at
     * 100 or any other value it stays put. For example, 0 then 10 gives 10, then 5 is ignored,
     * then 100 gives 100.
     */
    public static void updateStatus(int code) {
        switch (statusCode) {
            case 0:
                statusCode = code;
                break;
            case 10:
                if (code == 100) {
                    statusCode = code;
                    break;
                }
                break;
            case 100:
                break;
        }
    }

    public static boolean isLoginDone() {
        return loginDone ? true : false;
    }

    public static boolean isLoggedInLocally(Context context) {
        return (VarControlTools.isLoggedIn(context) ||
                (VarControlTools.getLoginUser(context) != null)) ?
                true : false;
    }

    /**
     * Sets pending as well as done; pending stays true until clearPending runs.
     */
    public static void markLoginDone() {
        loginDone = true;
        loginPending = true;
    }

    public static boolean hasActiveSession(Context context) {
        return (LoginSessionManager.getSession(context) != null) ? true : false;
    }

    /**
     * Picks the code whose text in SdkConstants.statusMessages says the identifier was cleared, or
     * else the no-identifier code.
     */
    public static int getRestoreErrorCode(Context context) {
        return VarControlTools.isUuidCleared(context) ?
                -10801025 :
                -10801005;
    }

    public static boolean isPending() {
        return loginPending;
    }

    public static void clearPending() {
        loginPending = false;
    }

    public static int getStatus() {
        return statusCode;
    }
}
