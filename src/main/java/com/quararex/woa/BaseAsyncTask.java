package com.quararex.woa;

import android.os.AsyncTask;

/**
 * The base of the login tasks: raw params, run as execute(new String[0]).
 */
public abstract class BaseAsyncTask extends AsyncTask {

    /** The type of the network seen last, -1 when offline. */
    protected int getNetworkType() {
        return NetworkUtil.lastType;
    }

    /** Sends a reply the task could not read to the self-check. */
    protected void recordTestInfo(String body) {
        AutoTestSender.logEvent(null, "response", false, new String[]{"body"}, new Object[]{body});
    }
}
