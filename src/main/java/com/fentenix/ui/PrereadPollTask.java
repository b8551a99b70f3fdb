/*
 * Polls the shared PrefetchState once a second until prefetch succeeds, fails or the attempts run
 * out. Success dismisses the progress dialog, resets the state to OFF and goes straight to
 * pricing. Failure or timeout clears the token ID and starts a fresh login, whose callback picks
 * pricing or failure. The task reschedules itself with postDelayed on the same handler it removes
 * itself from.
 */
package com.fentenix.ui;

import android.app.ProgressDialog;
import android.os.Handler;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.prefetch.PrefetchState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PrereadPollTask implements Runnable {

    /**
     * Starts at 0 and grows by one per reschedule. The timeout test is attempts > 60, so it fires
     * on the run after the 61st one-second delay.
     */
    private volatile int attempts;

    final PayFlowController activity;
    final ProgressDialog progressDialog;
    final Handler handler;

    PrereadPollTask(PayFlowController outer, ProgressDialog dialog, Handler handler) {
        this.activity = outer;
        this.progressDialog = dialog;
        this.handler = handler;
        this.attempts = 0;
    }

    @Override
    public final void run() {
        if (PrefetchState.state == PrefetchState.State.SUCCESS) {
            progressDialog.dismiss();
            handler.removeCallbacks(this);
            Logger.log("预读成功,则直接进入收银台实现批价!");
            // Resetting to OFF stops a later poll from acting on the same success again.
            PrefetchState.state = PrefetchState.State.OFF;
            activity.requestPricing();
            return;
        }
        if (PrefetchState.state == PrefetchState.State.FAIL) {
            progressDialog.dismiss();
            attempts = 0;
            handler.removeCallbacks(this);
            Logger.log("预读失败则走原始流程!");
            OpenIdManager.getInstance().setTOKEN_ID("");
            IpayAccountApi.getInstance().Login4PayHub(activity.activity, new LoginSuccessCallback(this));
            return;
        }
        // The timeout path uses LoginFallbackCallback, which skips the stats report that the
        // failure path sends.
        if (attempts > 60) {
            progressDialog.dismiss();
            handler.removeCallbacks(this);
            Logger.log("超过预期时间则走原始流程!");
            OpenIdManager.getInstance().setTOKEN_ID("");
            IpayAccountApi.getInstance().Login4PayHub(activity.activity, new LoginFallbackCallback(this));
            return;
        }
        attempts++;
        handler.postDelayed(this, 1000);
    }
}
