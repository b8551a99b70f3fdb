/*
 * Login callback used when prefetch polling runs out of time: code 0 moves the controller on to
 * pricing, and any other code ends the pay flow as failed.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class LoginFallbackCallback implements IAccountCallback {
    final PrereadPollTask poller;

    LoginFallbackCallback(PrereadPollTask pollTask) {
        poller = pollTask;
    }

    @Override
    public final void onCallBack(int resultCode, String resultMsg) {
        if (resultCode == 0) {
            poller.activity.requestPricing();
        } else {
            poller.activity.onPayFailed();
        }
    }
}
