/*
 * Starts a background pre-login when the network is available and no attempt is pending;
 * PrefetchCallback records the outcome.
 */
package com.fentenix.pay.mobile.iapppaysecservice.prefetch;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

/**
 * 预获取token和userId。
 */
public final class Prefetcher {

    public static void preGetData(Activity context) {
        Logger.debug("preGettingData start!");
        if (!NetworkUtils.isAvailable(context)) {
            Logger.debug("network invaliable,preGettingData fail");
            return;
        }
        // INIT and DEALING mean an attempt is already running, so the call returns. OFF, SUCCESS
        // and FAIL all allow a new attempt.
        switch (PrefetchState.state) {
            case INIT:
            case DEALING:
                return;
            default:
                break;
        }
        PrefetchState.state = PrefetchState.State.INIT;
        // DEALING replaces INIT straight away, so while the login runs, readers of the state see
        // DEALING.
        PrefetchState.state = PrefetchState.State.DEALING;
        IpayAccountApi.getInstance().Login4PreGettingData(context, new PrefetchCallback());
    }

}
