/*
 * Handles the server's answer to the fast-pay charge request sent by FastPayStarter.start. On
 * result code 0 it passes payParam to PayUtil.pay with a FastPayResultListener. On failure it
 * shows a non-cancelable dialog whose listener takes over. notifyResult builds the final
 * PayMessage from the starter's order id, balance flag and pay type, and dispatches it to the
 * starter's handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.os.Message;
import android.text.TextUtils;

import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.protocol.response.PayResponse4;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.dialog.ConfirmDialogBuilder;

/**
 * 获取token的回调函数
 */
final class FastPayCallback
        implements PayCallback {
    final FastPayStarter starter;

    FastPayCallback(FastPayStarter fastPayStarter) {
        this.starter = fastPayStarter;
    }

    // 把支付结果回传给调用方的Handler
    static void notifyResult(FastPayCallback callback, String transId, int resultCode) {
        Message message = Message.obtain();
        message.what = 9999;
        PayMessage payMessage = new PayMessage();
        payMessage.isPaying = true;
        payMessage.isBalance = callback.starter.isBalance;
        payMessage.payType = callback.starter.payType;
        payMessage.tradeId = transId;
        payMessage.orderId = callback.starter.orderId;
        payMessage.resultCode = resultCode;
        message.obj = payMessage;
        // dispatchMessage handles the message on the calling thread before returning rather than
        // queuing it. Unlike the Alipay variant, no dialog is closed first.
        callback.starter.handler.dispatchMessage(message);
    }

    /**
     * 收到服务器返回的token后启动支付，失败时弹出提示框
     */
    @Override
    public final void onResult(Object o) {
        PayResponse4 response = (PayResponse4) o;
        // A missing response is treated as result code -99, which takes the network-failure
        // branch.
        if (response == null) {
            response = new PayResponse4();
            response.setResultCode(-99);
        }
        if (response.getResultCode() == 0) {
            PayUtil uPPay = new PayUtil();
            uPPay.setGroupID(StatsReporter.getGroupId());
            uPPay.pay(starter.activity, response.payParam, new FastPayResultListener(this, response));
            return;
        }
        if (response.getResultCode() == -2
                || response.getResultCode() == -1
                || response.getResultCode() == -99
                || response.getResultCode() == 217) {

            // Code 217 shares the network dialog and listener but shows the server's errorMsg.
            // Codes -2, -1 and -99 show a fixed network text.
            String payFastErrorMessage = response.getResultCode() == 217 ? response.errorMsg : "网络连接失败，请检查网络！";
            new ConfirmDialogBuilder(starter.activity).setTitle("提示")
                    .setMessage(payFastErrorMessage)
                    .setCancelable(false)
                    .setPositiveButton("确定", new FastPayNetworkErrorListener(this, response)).show();
            return;
        }

        // Other codes fall back to the pay_network_unconnent resource when errorMsg is empty, and
        // are handled by FastPayErrorListener.
        if (TextUtils.isEmpty(response.errorMsg)) {
            ResourceLoader.init(starter.activity);
            response.errorMsg = ResourceLoader
                    .getString("pay_network_unconnent");
        }
        new ConfirmDialogBuilder(starter.activity).setTitle("提示")
                .setMessage(response.errorMsg)
                .setCancelable(false)
                .setPositiveButton("确定", new FastPayErrorListener(this, response)).show();
    }
}
