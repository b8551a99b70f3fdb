/*
 * Login callback used after prefetch reports failure. On code 0 it reports stats event "12600"
 * with the user ID and then requests pricing; any other code fails the pay flow.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;
import java.util.Map;

final class LoginSuccessCallback implements IAccountCallback {
    final PrereadPollTask poller;

    LoginSuccessCallback(PrereadPollTask pollTask) {
        poller = pollTask;
    }

    @Override
    public final void onCallBack(int resultCode, String resultMsg) {
        if (resultCode == 0) {
            Map<String, String> logMap = new HashMap<>();
            // Concatenating with an empty string turns the numeric user ID into the map's string
            // value.
            logMap.put("msg", "" + IpayAccountApi.getInstance().mUserID);
            StatsReporter.report("12600", logMap);
            poller.activity.requestPricing();
        } else {
            poller.activity.onPayFailed();
        }
    }
}
