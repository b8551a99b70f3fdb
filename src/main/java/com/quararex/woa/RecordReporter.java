package com.quararex.woa;

import android.content.Context;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues operation records and sends them, on a thread of their own, to the login server.
 */
public class RecordReporter {
    private static final List<OperationRecord> queue = new ArrayList<OperationRecord>();

    public static synchronized void add(Context context, OperationRecord record) {
        queue.add(record);
    }

    /**
     * Sends the queue, with record added last when it is not null.
     */
    public static void flush(final Context context, OperationRecord record) {
        final JSONArray records = new JSONArray();
        synchronized (RecordReporter.class) {
            if (record != null) {
                queue.add(record);
            }
            try {
                for (OperationRecord r : queue) {
                    records.put(r.toJson());
                }
            } catch (Exception e) {
                Logger.error("RecordReporter", "record", e);
            }
            queue.clear();
        }
        if (records.length() == 0) {
            return;
        }
        final CachedToken token = VarControlTools.getCachedToken();
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpClient.post(context, SdkConstants.defaultHosts[SdkConstants.firstSdkIndex],
                            SdkConstants.appPath + "/record/report.shtm",
                            "appId=" + AppConfig.appId + "&guid=" + (token == null ? "" : token.getGuid())
                                    + "&records=" + URLEncoder.encode(records.toString(), TestConfig.charset),
                            TestConfig.charset);
                } catch (Exception e) {
                    Logger.error("RecordReporter", "flush", e);
                }
            }
        }).start();
    }
}
