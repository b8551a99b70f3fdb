/*
 * Handles one command broadcast. It unregisters itself, ends the checker's wait, and copies
 * non-blank data for commands 1, 3 and 5 into shared static fields on VarControlTools. It then
 * passes the command and data to the listener.
 */
package com.quararex.woa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommandReceiver extends BroadcastReceiver {
    private AppStatusChecker listener;
    final AppStatusChecker checker;

    public CommandReceiver(AppStatusChecker checker, AppStatusChecker listener) {
        this.checker = checker;
        this.listener = listener;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            // The receiver serves a single broadcast, so it detaches first. The exception raised
            // when it is already unregistered is ignored.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
        }
        // Clears the flag the checker polls, ending its wait for a reply.
        checker.waiting = false;
        int command = intent.getIntExtra("key_command", -1);
        String data = intent.getStringExtra("key_data");
        SdkLog.debug("woa_app_status", "command : " + command + " data : " + data);
        // Blank data leaves the stored values untouched, and commands other than 1, 3 and 5 are
        // never stored.
        if (TextUtils2.isNotBlank(data)) {
            switch (command) {
                case 1: {
                    VarControlTools.command1Data = data;
                    break;
                }
                case 3: {
                    VarControlTools.command3Data = data;
                    break;
                }
                case 5: {
                    VarControlTools.command5Data = data;
                    break;
                }
            }
        }
        // Called in every case, including a blank payload or a missing command (-1).
        listener.onCommand(command, data);
    }
}
