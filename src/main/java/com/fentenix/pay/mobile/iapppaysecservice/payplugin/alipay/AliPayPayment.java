/*
 * Holds the state of one Alipay payment and drives it. start() checks the environment for mode 1.
 * checkAndPay() then validates the configuration for the mode and asks the server for a charge
 * through PayManager, passing an AliPayRequestCallback. That callback, AliPayHandler and
 * AliPayWebViewCallback all read and update this object's package-visible fields, such as
 * payToken, wapPayer and webDialog. Each outcome is reported back to mainHandler through
 * notifyResult.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.request.PayRequest3;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.dialog.ConfirmDialogBuilder;

public class AliPayPayment
{

    static final String logTag;

    Activity activity;
    WapPayer wapPayer;
    AliPayWebViewDialog webDialog;
    /**
     * Set to the server transId only when the charge request succeeds, and null before that. It is
     * passed as the tradeId of every result.
     */
    String payToken;
    Handler wapHandler;
    AliPayWebViewDialog.WebViewListener webListener;
    private String userInfo;
    String merchantOrderId;
    boolean isNormalPay;
    private int payScene;
    Handler mainHandler;
    PayConfigHelper.AliPayConfig payConfig;
    /**
     * checkAndPay accepts only 1 and 20. Mode 1 pays through WapPayer; any other accepted mode
     * pays through the web view dialog.
     */
    int payMode;
    private AliPayParams request;

    static
    {
        logTag = "a";
    }

    public AliPayPayment(Activity hostActivity, AliPayParams aliPayParams, boolean isBalance, int paysence, String orderId, String requestUserInfo,
            int payMode, Handler mainHandler)
    {
        wapHandler = new AliPayHandler(this);
        webListener = new AliPayWebViewCallback(this);
        activity = hostActivity;
        request = aliPayParams;
        isNormalPay = isBalance;
        userInfo = requestUserInfo;
        merchantOrderId = orderId;
        payScene = paysence;
        this.mainHandler = mainHandler;
        this.payMode = payMode;
        // The config is read once here for the web payment path, while checkAndPay reads
        // PayConfigHelper again for its own checks.
        payConfig = PayConfigHelper.getInstance(hostActivity).getAliPayConfig();
    }

    // 关闭支付宝页面并把支付结果回传给调用方的Handler
    static void notifyResult(AliPayPayment payment, String transId, int resultCode)
    {
        AliPayWebViewDialog dialog = payment.webDialog;
        if (dialog != null && dialog.isShowing())
        {
            payment.webDialog.dismiss();
        }
        Message message = Message.obtain();
        message.what = 9999;
        PayMessage payMessage = new PayMessage();
        payMessage.isPaying = true;
        payMessage.isBalance = payment.isNormalPay;
        payMessage.payType = payment.payMode;
        payMessage.tradeId = transId;
        payMessage.orderId = payment.merchantOrderId;
        payMessage.resultCode = resultCode;
        message.obj = payMessage;
        // dispatchMessage runs mainHandler's handling on the calling thread before returning
        // instead of queuing it, so the caller sees the result synchronously. isPaying is always
        // true here.
        payment.mainHandler.dispatchMessage(message);
    }

    private void checkAndPay()
    {
        String appId = PayConfigHelper.getInstance(activity).getAliPayConfig().appId;
        String appKey = PayConfigHelper.getInstance(activity).getAliPayConfig().appKey;
        int mode = this.payMode;
        // A value of 1 means every field the mode needs is present. For example, mode 20 with an
        // empty secId sets it to 0.
        int configReady = 1;
        if (mode == 1)
        {
            if (appId == null || appId.length() <= 0 || appKey == null || appKey.length() <= 0)
            {
                configReady = 0;
            }
        } else if (mode == 20)
        {
            String partner = PayConfigHelper.getInstance(activity).getAliPayConfig().partner;
            String privateKey = PayConfigHelper.getInstance(activity).getAliPayConfig().privateKey;
            String publicKey = PayConfigHelper.getInstance(activity).getAliPayConfig().publicKey;
            String secId = PayConfigHelper.getInstance(activity).getAliPayConfig().secId;
            String returnUrl = PayConfigHelper.getInstance(activity).getAliPayConfig().returnUrl;
            if (partner == null || partner.length() <= 0 || privateKey == null || privateKey.length() <= 0
                    || publicKey == null || publicKey.length() <= 0 || secId == null || secId.length() <= 0
                    || returnUrl == null || returnUrl.length() <= 0)
            {
                configReady = 0;
            }
        } else
        {
            // Any mode other than 1 or 20 is rejected the same way as an incomplete config.
            configReady = 0;
        }
        if (configReady == 0)
        {
            // 支付配置不完整时提示重新登录
            new ConfirmDialogBuilder(activity).setTitle("提示")
                    .setMessage("系统现在异常，请再重新登录。").setCancelable(false)
                    .setPositiveButton("确定", new SystemErrorDialogListener(this)).show();
            // No request is sent and notifyResult is not called here; what follows is up to
            // SystemErrorDialogListener.
            return;
        }
        PayRequest3 payRequest = new PayRequest3();
        payRequest.orderId = this.merchantOrderId;
        // userInfo is sent only for non-balance payments.
        if (!isNormalPay)
        {
            payRequest.userInfo = userInfo;
        }
        // payScene fills both channelId and payScene.
        payRequest.channelId = this.payScene;
        // For example, subject "Gems" and body "100 pack" give "Gems 100 pack".
        payRequest.goodsDesc = request.subject + " " + request.body;
        payRequest.payScene = this.payScene;
        payRequest.payType = this.payMode;
        Logger.log(payRequest.toString());
        new PayManager().startChargePay(activity, isNormalPay, payRequest, new AliPayRequestCallback(this));
    }

    public final void start()
    {
        if (payMode == 1)
        {
            // In mode 1 the request goes out only if the environment check passes. Otherwise start
            // returns without any result.
            if (new AliPayEnvChecker(activity).check())
            {
                checkAndPay();
            }
            return;
        }
        checkAndPay();
    }
}
