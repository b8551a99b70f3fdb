/*
 * Receives the result of one SMS send. It unregisters itself, clears the sender's sending flag,
 * and stores 0 on RESULT_OK. Otherwise it stores -10801016, unless the sender's code is already
 * 100.
 */
package com.quararex.woa;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsResultReceiver extends BroadcastReceiver {
    final SmsSender sender;

    public SmsResultReceiver(SmsSender sender) {
        this.sender = sender;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        sender.sending = false;
        int sendResult = getResultCode();
        SdkLog.debug("SmsSender", "result code : " + sendResult);
        if (sendResult != Activity.RESULT_OK) {
            // An existing 100 is kept rather than overwritten by the send failure.
            if (sender.resultCode != 100)
                sender.resultCode = -10801016;
            return;
        }
        SdkLog.info("SmsSender", "send sms is success!");
        sender.resultCode = 0;
    }
}
