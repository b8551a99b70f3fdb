/*
 * Runs SDK start-up off the main thread. It marks login status 10 (in progress), flushes a start
 * record, logs the configured identifiers and initializes the auto-test sender. It then tries to
 * fetch the GUID. Back on the main thread it clears the pending marker and sets the status to 100
 * on success or -1 on failure.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

public class InitTask extends AsyncTask<String, Object, String> {
    private Context context;

    public InitTask(Context context) {
        this.context = context;
    }


    protected String runInit(String... params) {
        // Status 10 is the value SmsInterceptCheckTask waits on until it becomes 100.
        LoginState.updateStatus(10);
        RecordReporter.flush(context, new OperationRecord(context, 10, "0", 0L, 0, 0L, 1));
        SdkLog.info("InitTask", "versioncode: " + AppConfig.getVersionCode(context));
        SdkLog.info("InitTask", "versionname: " + AppConfig.getVersionName(context));
        SdkLog.info("InitTask", "appid: " + AppConfig.getAppId(context));
        SdkLog.info("InitTask", "productid: " + AppConfig.getProductId(context));
        SdkLog.info("InitTask", "channelid: " + AppConfig.getChannelId(context));
        AutoTestSender.init(context.getApplicationContext());
        // A non-null result marks success for onInitDone; null marks failure.
        if (GuidManager.fetchGuid(context)) {
            return "0";
        }
        return null;
    }

    protected void onInitDone(String result) {
        LoginState.clearPending();
        LoginState.updateStatus(result != null ? 100 : -1);
    }

    protected String doInBackground(String... params) {
        return runInit(params);
    }

    protected void onPostExecute(String result) {
        onInitDone(result);
    }

}
