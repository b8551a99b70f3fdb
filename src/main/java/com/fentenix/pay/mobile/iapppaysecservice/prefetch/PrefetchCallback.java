/*
 * Finishes the background pre-login started by Prefetcher. Code 0 sends a statistics event
 * carrying the user id and sets the shared state to SUCCESS; any other code sets it to FAIL.
 * Either outcome ends the DEALING phase, so a later preGetData call can start a new attempt.
 */
package com.fentenix.pay.mobile.iapppaysecservice.prefetch;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

final class PrefetchCallback implements IAccountCallback
{

    @Override
    public final void onCallBack(int code, String msg)
    {
        Logger.debug("preGettingData over! tokenID=" + Logger.mask(OpenIdManager.getInstance().getTOKEN_ID()));
        if (code == 0)
        {
            HashMap map = new HashMap();
            map.put("msg", (new StringBuilder()).append("").append(IpayAccountApi.getInstance().mUserID).toString());
            StatsReporter.report("12700", map);
        }
        PrefetchState.state = code == 0 ? PrefetchState.State.SUCCESS : PrefetchState.State.FAIL;
    }
}
