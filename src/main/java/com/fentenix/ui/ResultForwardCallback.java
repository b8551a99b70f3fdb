/*
 * Account callback that finishes the controller with result 1001 when the code is 0 or 2; every
 * other code is ignored and leaves the controller open.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class ResultForwardCallback implements IAccountCallback {
    final PayFlowController activity;

    ResultForwardCallback(PayFlowController outer) {
        activity = outer;
    }

    @Override
    public final void onCallBack(int resultCode, String resultMsg) {
        if (resultCode == 0 || resultCode == 2) {
            activity.finishWithResult(1001);
        }
    }
}
