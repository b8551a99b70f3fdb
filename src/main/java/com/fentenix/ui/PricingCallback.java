/*
 * Handles the pricing response for PayFlowController. A missing response or a non-zero code shows
 * a non-cancellable dialog with the server's error text or a bundled message, and its button goes
 * through PricingFailListener. A success stores the response and transaction ID on the
 * application, reports the ID, records the wallet balance and decrypts two keys into the
 * controller. An empty transaction ID means no payment step: the controller may show a message and
 * otherwise finishes with 1001. A non-empty ID records the fee type and pay record, then triggers
 * a refresh.
 */
package com.fentenix.ui;

import android.text.TextUtils;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.payment.response.PricingMessageResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class PricingCallback extends ProgressDialogCallback {
    final PayFlowController activity3;
    /**
     * The only constructor always sets this to true, and PricingFailListener fails the flow only
     * when it is set.
     */
    final boolean isRemote;

    PricingCallback(PayFlowController outer) {
        activity3 = outer;
        isRemote = true;
    }

    /**
     * Returns the amount of the first non-null channel whose accountId is 7, or 0 when the list is
     * null, empty or has no such channel. For example, channels with accountIds 3 and then 7
     * (amount 500) give 500.
     */
    private static int getWalletAmount(PricingMessageResponse pricingResponse) {
        ArrayList<PayChannel> channels = pricingResponse.payChannels;
        int balance = 0;
        if (channels != null && !channels.isEmpty()) {
            for (PayChannel message : channels) {
                if (message == null || 7 != message.accountId) {
                    continue;
                }
                balance = message.amount;
                break;
            }
        }
        return balance;
    }

    @Override
    public final void onResponse(BaseResponse response) {
        // The base handler runs first on every outcome, including a null response.
        super.onResponse(response);
        if (response == null || response.getRetCode() != 0) {
            Logger.log("批价失败 ");
            String errorMsg;
            if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                errorMsg = response.errorMsg;
            } else {
                // The resource loader is initialised with the activity before the fallback string
                // is looked up.
                ResourceLoader.init(activity3.activity);
                errorMsg = ResourceLoader.getString("pay_network_unconnent");
            }

            final DialogBuilder.ConfirmDialogBuilder confirmDialogBuilder =
                    new DialogBuilder.ConfirmDialogBuilder(activity3.activity);
            confirmDialogBuilder.setTitle("提示").setMessage(errorMsg).setCancelable(false);
            confirmDialogBuilder.setPositiveButton("确定", new PricingFailListener(this));
            confirmDialogBuilder.show();
            return;
        }
        Logger.log("批价成功 ");
        MyApplication.getInstance().mPricingMessageResponse = (PricingResponse) response;
        if (MyApplication.getInstance().mPricingMessageResponse.payChannels != null) {
            String channelList = Arrays.toString(MyApplication.getInstance().mPricingMessageResponse.payChannels
                    .toArray(new PayChannel[0]));
            Logger.log("pricing最初的支付渠道:" + channelList);
        }
        String transID = MyApplication.getInstance().mPricingMessageResponse.getTransId();
        MyApplication.getInstance().mTransID = transID;
        Map<String, String> map = new HashMap<>();
        map.put("transid", transID);
        StatsReporter.report("20000", map);

        IpayAccountApi.getInstance().mBalance = getWalletAmount(MyApplication.getInstance().mPricingMessageResponse);
        // Both keys are decrypted with the same random key from OpenIdManager, and they replace
        // any earlier values on the controller.
        activity3.privateKey = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getPrivateKey(),
                OpenIdManager.getInstance().getRANDOM_KEY());
        activity3.moduleKey = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getModuleKey(),
                OpenIdManager.getInstance().getRANDOM_KEY());

        if (TextUtils.isEmpty(transID)) {
            Logger.log("批价成功不需要支付操作,其transid=" + transID);
            MyApplication.getInstance().mTransID = "";
            activity3.payType = MyApplication.getInstance().mPricingMessageResponse.getPayType();
            // The price type is raised by one before it goes to buildNoPaymentMessage; for
            // example, a server value of 0 is passed as 1.
            int currPriceType = MyApplication.getInstance().mPricingMessageResponse.getPriceType() + 1;
            String priceresult = MyApplication.getInstance().mPricingMessageResponse.getPriceResult();
            // If the user chose not to be reminded, or the built message is empty, the dialog is
            // skipped and the flow finishes with 1001 directly.
            boolean isN = activity3.prefs.isNoRemind("" + IpayAccountApi.getInstance().mUserID);
            if (!isN) {
                String message = PayFlowController.buildNoPaymentMessage(activity3.payType, priceresult, currPriceType);
                if (!StringUtil.isEmpty(message)) {
                    activity3.showMessageDialog(message);
                    return;
                }
            }
            activity3.finishWithResult(1001);
            return;
        }
        Logger.log("批价成功需要用户支付操作,其transid=" + transID);
        // Only the first fee entry sets the fee type, which is stored on both the controller and
        // the application, so feeInfos must hold at least one entry here.
        activity3.payType = MyApplication.getInstance().mFeeType = MyApplication.getInstance().mPricingMessageResponse.feeInfos.get(0).feeType;

        // The record key joins user ID, app ID and ware ID with '|'.
        activity3.prefs.savePayRecord(IpayAccountApi.getInstance().mUserID + "|" + MyApplication.getInstance().AppId + "|" + MyApplication.getInstance().WaresId);
        if (activity3.isFirstRun) {
            PayFlowController.clearFirstRun(activity3);
        }
        PayFlowController.sendRefreshMessage(activity3);
    }
}
