package com.quararex.woa;

/**
 * Waits for a companion app's answer to a command; CommandReceiver ends the wait and hands the
 * answer to onCommand.
 */
public class AppStatusChecker {
    boolean waiting;

    public void onCommand(int command, String data) {
        waiting = false;
    }
}
