/*
 * Builds a PayRequest3 from the constructor's values and sends it through
 * PayManager.startChargePay. The FastPayCallback passed along keeps this object and later reads
 * its activity, handler, orderId, isBalance and payType.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.request.PayRequest3;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 快速支付
 */
public final class FastPayStarter {
    Activity activity;
    boolean isBalance;
    int payType;
    /**
     * Receives the final PayMessage from FastPayCallback.notifyResult through dispatchMessage, on
     * the thread that calls it.
     */
    Handler handler;
    String orderId;
    private String userInfo;
    private int payScene;
    private String bindId;
    private String goodsDesc;

    public FastPayStarter(Activity activity, boolean isBalance, String goodsDesc, int payScene, String orderId,
                          String userInfo, int payType, String bindID, Handler handler) {
        this.activity = activity;
        this.isBalance = isBalance;
        this.userInfo = userInfo;
        this.orderId = orderId;
        this.payScene = payScene;
        this.goodsDesc = goodsDesc;
        this.payType = payType;
        this.bindId = bindID;
        this.handler = handler;
    }

    public final void start() {
        Logger.log("Entry fastpay");
        PayRequest3 payRequest = new PayRequest3();
        payRequest.orderId = orderId;
        // userInfo is sent only for non-balance payments; orderId is set in both cases.
        if (!isBalance) {
            payRequest.orderId = orderId;
            payRequest.userInfo = userInfo;
        }
        // payScene fills both channelId and payScene.
        payRequest.channelId = payScene;
        payRequest.goodsDesc = goodsDesc;
        payRequest.payScene = payScene;
        payRequest.payType = payType;
        // bindId is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(bindId)) {
            Logger.log("fastpay_bindID" + bindId);
            payRequest.bindId = bindId;
        }
        new PayManager().startChargePay(activity, isBalance, payRequest, new FastPayCallback(this));
    }
}
