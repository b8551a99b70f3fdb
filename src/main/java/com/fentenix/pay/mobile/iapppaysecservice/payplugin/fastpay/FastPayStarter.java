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
    boolean autoLogin;
    int amount;
    Handler handler;
    String payData;
    private String tradeNo;
    private int channelId;
    private String bindId;
    private String userId;

    public FastPayStarter(Activity activity, boolean autoLogin, String userID, int channelID, String payData,
                          String tradeNo, int amount, String bindID, Handler handler) {
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.tradeNo = tradeNo;
        this.payData = payData;
        this.channelId = channelID;
        this.userId = userID;
        this.amount = amount;
        this.bindId = bindID;
        this.handler = handler;
    }

    public final void start() {
        Logger.log("Entry fastpay");
        PayRequest3 payRequest = new PayRequest3();
        payRequest.orderId = payData;
        if (!autoLogin) {
            payRequest.orderId = payData;
            payRequest.userInfo = tradeNo;
        }
        payRequest.channelId = channelId;
        payRequest.goodsDesc = userId;
        payRequest.payScene = channelId;
        payRequest.payType = amount;
        if (!TextUtils.isEmpty(bindId)) {
            Logger.log("fastpay_bindID" + bindId);
            payRequest.bindId = bindId;
        }
        new PayManager().startChargePay(activity, autoLogin, payRequest, new FastPayCallback(this));
    }
}
