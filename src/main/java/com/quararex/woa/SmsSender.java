package com.quararex.woa;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

/**
 * Sends the uplink SMS and waits, up to timeout ms, for its sent-broadcast (SmsResultReceiver).
 */
class SmsSender {
    static final String ACTION_SENT = "com.quararex.woa.SMS_SENT";
    static long timeout = 30000;
    volatile boolean sending;
    volatile int resultCode;

    /**
     * 0 when the carrier took the SMS; -10801603 when the app may not send SMS, else -10801016.
     */
    int send(Context context, String number, String text) {
        Context app = context.getApplicationContext();
        SmsResultReceiver receiver = new SmsResultReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_SENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        PendingIntent sent = PendingIntent.getBroadcast(app, 0,
                new Intent(ACTION_SENT).setPackage(app.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        resultCode = -10801016;
        sending = true;
        try {
            SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
        } catch (SecurityException e) {
            sending = false;
            resultCode = -10801603;
        }
        long start = System.currentTimeMillis();
        while (sending && System.currentTimeMillis() - start < timeout) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (sending) {
            try {
                app.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
        }
        return resultCode;
    }
}
