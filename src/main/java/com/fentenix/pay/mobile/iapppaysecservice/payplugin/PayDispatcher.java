/*
 * Starts payments and routes their outcomes. startPay checks its arguments, records the pay type,
 * settles the amount and wraps the caller's listener in a PayHandler. It then either dispatches at
 * once or first shows a fee dialog whose confirm button runs a PayAction. dispatchPay chooses a
 * launcher by pay type. Card types 2 and 8 go through sendPayRequest, whose ChargeCallback posts a
 * PayMessage back to the PayHandler. PayHandler then calls dispatchResult, which queries the
 * trade, asks the user about a cancel, or passes the code through a PayResultForwarder that
 * updates the shared current code and balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayParams;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayStarter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay.UnionPayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtils;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.pay.mobile.payment.request.PayRequest2;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;
import com.fentenix.ui.widget.ChargeListListener;

import java.util.Locale;

public class PayDispatcher {
    static final String TAG = "d";

    public static void dispatchResult(Activity activity, int paytypeInfo, boolean isBalance,
                                      int resultCode, String tradeID, int mPayAmount,
                                      boolean isPaying, PayResultCallback listener) {

        // Every outcome reaches the caller through this wrapper, so PayManager.currentCode and the
        // account balance are updated before listener sees the result.
        PayResultCallback listenerWrapper = new PayResultForwarder(isBalance, listener);

        // Code 1001 with isPaying set reports a per-pay-type event and then asks the server for
        // the final trade state. Without isPaying, success is reported at once with the local
        // balance raised by the paid amount; for example, a balance of 500 and an amount of 200
        // give 700.
        if (1001 == resultCode) {
            if (isPaying) {
                switch (paytypeInfo) {
                    case 1:
                        StatsReporter.report("22347", null);
                        break;
                    case 2:
                        StatsReporter.report("22647", null);
                        break;
                    case 8:
                        StatsReporter.report("22747", null);
                        break;
                    case 9:
                        StatsReporter.report("22447", null);
                        break;
                    case 15:
                        StatsReporter.report("22547", null);
                        break;
                    case 20:
                        StatsReporter.report("22347", null);
                        break;
                    case 21:
                        StatsReporter.report("22447", null);
                        break;
                    case 22:
                        StatsReporter.report("22147", null);
                        break;
                }
                new PayResultQuery(activity).query(isBalance, tradeID, listenerWrapper);
            } else {
                listenerWrapper.onPayResult(1001, tradeID, IpayAccountApi.getInstance().mBalance
                    + mPayAmount);// 如果不查询订单结果，则改变余额
            }
        } else if (10031 == resultCode) {

            String message;
            String positive;
            String negative;

            if (isBalance) {
                message = "亲，您已取消充值！";
                positive = "取消充值";
                negative = "已完成充值";
            } else {
                message = "亲，您已取消支付！";
                positive = "取消支付";
                negative = "已完成支付";
            }
            // An empty trade id falls back to PayManager.currentCode, which PayResultForwarder
            // keeps for codes 1002, 1003 and 10032.
            if (StringUtils.isEmpty(tradeID)) {
                tradeID = PayManager.currentCode;
            }
            new DialogBuilder.ConfirmDialogBuilder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive,
                    new BackgroundPricingClickListener(listenerWrapper, tradeID))
                .setNegativeButton(negative,
                    new RechargeConfirmListener(activity, isBalance, tradeID, listenerWrapper))
                .show();
        } else {
            // All other codes are passed through unchanged with a balance of 0, which
            // PayResultForwarder treats as no balance change.
            listenerWrapper.onPayResult(resultCode,
                StringUtils.isEmpty(tradeID) ? PayManager.currentCode : tradeID, 0);
        }
    }

    public static void startPay(Activity activity, boolean isBalance,
                                int paytypeInfo /** 支付方式 */
        , PayOrderInfo paymentInfo/** 支付信息 */
        , PayAccount paytypeSchema /** 具体的支付类型 */
        , int mPayAmount/** 实际支付金额 */
        , PayResultCallback listener, String... other) {

        // Returns with only a debug log when paytypeSchema is null, or when card pay types 2 or 8
        // do not get exactly four extra strings (card number, password, type, denomination). The
        // listener is never called in these cases.
        if (paytypeSchema == null) {
            Logger.debug("pluginHandler's param paytypeSchema is null, pls check it");
            return;
        }

        if (paytypeInfo == 8 && (other == null || other.length != 4)) {
            Logger.debug("pluginHandler's param other is null," + paytypeInfo + " it must four params(String cardID, String cardPwd, String cardType, String cardDeno)");
            return;
        }
        if (paytypeInfo == 2 && (other == null || other.length != 4)) {
            Logger.debug("pluginHandler's param other is null," + paytypeInfo + " it must four params(String cardID, String cardPwd, String cardType, String cardDeno)");
            return;
        }

        MyApplication.getInstance().mPayType = paytypeInfo;

        // For a purchase, the amount passed in is replaced by this account's discounted amount;
        // top-ups keep the caller's amount.
        if (!isBalance) {
            mPayAmount = PayManager.computeDiscountedAmount(paytypeSchema, paymentInfo);
        }

        // The handler holds the final amount, and every result it handles passes that amount to
        // dispatchResult as mPayAmount.
        Handler pluginHandler = new PayHandler(activity, mPayAmount, listener);

        // Card accounts 2 and 8 skip the fee check and are dispatched at once.
        if (paytypeSchema.accountId == 2 || paytypeSchema.accountId == 8) {
            dispatchPay(activity, isBalance, paytypeInfo, paytypeSchema, paymentInfo, mPayAmount, pluginHandler,
                other);
            return;
        }

        ChargeListListener action =
            new PayAction(paytypeSchema, activity, isBalance, paytypeInfo, paymentInfo, mPayAmount,
                pluginHandler, other);

        /** 计算手续费 * */
        int tAmount = PayManager.computeDiscountedAmount(paytypeSchema, paymentInfo);
        int pAmount = PayManager.computeAmount(paymentInfo);

        // The fee is the gap between the discounted amount and the plain order amount, and it is
        // computed from paymentInfo even for a top-up. For example, 1050 against 1000 gives a fee
        // of 50.
        int rate = tAmount - pAmount;

        // The fee dialog appears only when the account's discount is above 100 and the gap is
        // non-zero; otherwise the payment starts directly. The dialog has only a confirm button,
        // which runs the deferred action.
        if (paytypeSchema.discount > 100 && rate != 0) {
            String totalAmount = AmountFormatter.format(tAmount, "元");
            String price = AmountFormatter.format(pAmount, "元");
            String chargeAmount = AmountFormatter.format(rate, "元");

            ResourceLoader.init(activity);
            // The template receives the total, the price, an empty string and the fee as its four
            // arguments.
            String message =
                ResourceLoader.getString("pay_charge_rate_msg", totalAmount, price, "",
                    chargeAmount);
            // As in PayDialogClickListener, ids 1 and 20 share an event code, and so do ids 9 and
            // 21.
            switch (paytypeSchema.accountId) {
                case 1:
                    StatsReporter.report("22320", null);
                    break;
                case 9:
                    StatsReporter.report("22420", null);
                    break;
                case 15:
                    StatsReporter.report("22520", null);
                    break;
                case 20:
                    StatsReporter.report("22320", null);
                    break;
                case 21:
                    StatsReporter.report("22420", null);
                    break;
                case 22:
                    StatsReporter.report("22120", null);
                    break;
            }
            new DialogBuilder.ConfirmDialogBuilder(activity).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new PayDialogClickListener(paytypeSchema, action)).show();
            return;
        } else {
            action.execute();
        }
    }

    static void dispatchPay(Activity activity, boolean isBalance,
                  int paytypeInfo /** 支付方式 */
        , PayAccount paytypeSchema /** 具体的支付类型 */
        , PayOrderInfo paymentInfo/** 支付信息 */
        , int mPayAmount/** 实际支付金额 */
        , Handler pluginHandler, String... other) {
        // A top-up uses a fixed label as its subject and an empty key. A purchase joins the
        // pricing response's title and goods name with '-' and takes the key from paymentInfo.
        String tradeID = "";
        String key = "";
        if (isBalance) {
            tradeID = "虚拟币充值";
            key = "";
        } else {
            tradeID =
                MyApplication.getInstance().mPricingMessageResponse.title + "-"
                    + MyApplication.getInstance().mPricingMessageResponse.getGoodsName();
            key = paymentInfo.key;
        }

        // Pay types 1 and 20 share one launcher, and so do 9 and 21. Type 7 and any unlisted type
        // start nothing, so no result ever reaches the handler.
        switch (paytypeInfo) {
            case 1:
            case 20:

                AliPayParams app = new AliPayParams();
                app.subject = tradeID;
                app.body = MyApplication.getInstance().mPricingMessageResponse.getGoodsName();
                // The amount is divided by 100 and printed with two decimals in Locale.US, so the
                // separator is always '.'; for example, 1999 becomes "19.99".
                app.price = String.format(Locale.US, "%2.2f", (double) mPayAmount / 100);

                new AliPayPayment(activity, app, isBalance, mPayAmount,
                    MyApplication.getInstance().mTransID, key, paytypeInfo, pluginHandler).start();
                break;
            case 9:
            case 21:
                new TenPayLauncher(activity, tradeID, isBalance, mPayAmount,
                    MyApplication.getInstance().mTransID, key, paytypeInfo, pluginHandler).start();
                break;
            case 8:
                // Integer.parseInt throws NumberFormatException if the fourth extra string is not
                // numeric; startPay checks only how many extra strings there are.
                sendPayRequest(isBalance, activity, paytypeInfo, key, mPayAmount, other[0], other[1],other[2], Integer.parseInt(other[3]), pluginHandler);
                break;
            case 2:
                sendPayRequest(isBalance, activity, paytypeInfo, key, mPayAmount, other[0], other[1],other[2], Integer.parseInt(other[3]), pluginHandler);
                break;
            case 7:
                break;
            case 15:
                // The first detail's bind id is passed, or "" when details is null or empty.
                new FastPayStarter(activity, isBalance, tradeID, mPayAmount,
                    MyApplication.getInstance().mTransID, key, paytypeInfo,
                    paytypeSchema.details == null || paytypeSchema.details.isEmpty() ? ""
                    : paytypeSchema.details.get(0).bindId, pluginHandler).start();
                break;
            case 22:
                new UnionPayLauncher(activity, tradeID, isBalance, mPayAmount,
                        MyApplication.getInstance().mTransID, key,
                        paytypeInfo, pluginHandler).start();
                break;
            default:
                break;
        }
    }

    private static void sendPayRequest(boolean isBalance, Activity activity, int payType,
                                       String key, int mPayAmount, String no, String pwd, String cardtype, int cardMonty, Handler handle) {

        // Builds the card request with the global transaction id and the password encrypted by
        // DesProxy under the OpenIdManager random key. The server's reply goes to ChargeCallback,
        // which posts back to the given handler.
        PayRequest2 req = new PayRequest2();
        req.transId = MyApplication.getInstance().mTransID;
        req.payType = payType;
        req.cardId = no;
        req.cardPwd = DesProxy.encrypt(pwd, OpenIdManager.getInstance().getRANDOM_KEY());
        req.cardType = cardtype;
        req.cardDenomination = cardMonty;
        req.amount = mPayAmount;
        req.key = key;
        PayManager.startPay(activity, isBalance, req, new ChargeCallback(isBalance, payType, req,
                    handle, activity));
    }
}
