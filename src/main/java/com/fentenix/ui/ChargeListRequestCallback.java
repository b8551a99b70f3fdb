/*
 * Handles the reply to the charge-list request sent by AccountView.loadChargeList. A failed reply
 * still notifies the listener, shows a toast and redraws the page for the view's initial mode. A
 * successful reply is filtered, stored in MyApplication as the shared cache and then passed to the
 * listener. The filter walks the entries once. It keeps one entry of each id pair, chosen by
 * whether an app is installed, and keeps id 2 on a view opened on the charge page only when its
 * card values can cover the order.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AppInstallChecker;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayAccountInfo;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.payment.response.GetChargeListResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.widget.ChargeListListener;

import java.util.ArrayList;
import java.util.List;

final class ChargeListRequestCallback extends ProgressDialogCallback {

    final ChargeListListener callback;
    final AccountView accountView;

    ChargeListRequestCallback(AccountView view, Activity ctx, String message, ChargeListListener cb) {
        super(ctx, message);
        accountView = view;
        this.callback = cb;
    }

    @Override
    public final void onResponse(BaseResponse resp) {
        super.onResponse(resp);

        if (resp.getResultCode() != 0) {
            // On failure the listener reads whatever response was cached before, so an earlier
            // list may still show. The cache itself is not changed.
            callback.onChargeListReady();
            Toast.makeText(accountView.context, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
            accountView.showPage(accountView.initialMode);
            return;
        }

        MyApplication ma = MyApplication.getInstance();
        GetChargeListResponse getChargeListMsgResponse = (GetChargeListResponse) resp;

        ArrayList<PayAccountInfo> localPayAccountInfos = getChargeListMsgResponse.getPayAccountInfos();
        boolean removeAlipay = false;
        boolean removeTenpay = false;
        // Stays null for a null or empty reply, and that null then replaces the reply's list and
        // is cached.
        ArrayList<PayAccountInfo> newPayAccountInfos = null;
        if (localPayAccountInfos != null && !localPayAccountInfos.isEmpty()) {
            newPayAccountInfos = new ArrayList<PayAccountInfo>(localPayAccountInfos.size());
            for (PayAccountInfo info : localPayAccountInfos) {
                if (info == null)
                    continue;

                // Id 15 is kept, with its details parsed from the remark text.
                if (info.accountId == 15) {//这里解析
                    info.details = PayAccount.parseDetails(info.remark);
                } else if (info.accountId == 1) {
                    // When an id 20 entry exists, only one of the pair is kept: id 1 if the named
                    // package is installed, otherwise the id 20 entry carrying id 1's description.
                    // The flag then drops the id 20 entry when the loop reaches it, which works
                    // only if that entry comes after id 1. Without an id 20 entry, id 1 falls
                    // through and is kept.
                    PayAccountInfo aliWap = PayAccountInfo.findById(localPayAccountInfos, 20);
                    if (aliWap != null) {
                        if (AppInstallChecker.isInstalled(accountView.context, "com.alipay.android.app")) {
                            newPayAccountInfos.add(info);
                            removeAlipay = true;
                        } else {// 优先使用快捷，如果手机无alipay app，就用支付宝wap快捷
                            aliWap.desc = info.desc;
                            newPayAccountInfos.add(aliWap);
                            removeAlipay = true;
                        }
                        continue;
                    }
                } else if (info.accountId == 20) {
                    if (removeAlipay)
                        continue;
                } else if (info.accountId == 9) {
                    // Id 9 is paired with id 21 in the same way, using the other package name.
                    PayAccountInfo tenWap = PayAccountInfo.findById(localPayAccountInfos, 21);
                    if (tenWap != null) {
                        if (AppInstallChecker.isInstalled(accountView.context, "com.tenpay.android.service")) {
                            newPayAccountInfos.add(info);
                            removeTenpay = true;
                        } else {// 优先使用快捷，如果手机无tenpay
                            // app，就用腾讯财付通wap快捷
                            tenWap.desc = info.desc;
                            newPayAccountInfos.add(tenWap);
                            removeTenpay = true;
                        }
                        continue;
                    }
                } else if (info.accountId == 21) {
                    if (removeTenpay)
                        continue;
                } else if (info.accountId == 2 && accountView.initialMode == 1) {
                    int maxCardValue = 0;
                    {
                        //移动最大值
                        List<String> cards = PayConfigHelper.getInstance(accountView.context).getShenZhouFuPayList2(
                                "shenzhoufu_pay_szx");
                        // The last entry of each configured list is taken as its largest value. An
                        // empty list throws IndexOutOfBoundsException, and a non-numeric entry
                        // throws NumberFormatException.
                        String max = cards.get(cards.size() - 1);
                        maxCardValue = Integer.parseInt(max);
                    }
                    {
                        //电信最大值
                        List<String> cards = PayConfigHelper.getInstance(accountView.context).getShenZhouFuPayList2(
                                "shenzhoufu_pay_telecom");
                        String telecomMax = cards.get(cards.size() - 1);
                        maxCardValue = Math.max(maxCardValue, Integer.parseInt(telecomMax));
                    }
                    {
                        //联通最大值
                        List<String> cards = PayConfigHelper.getInstance(accountView.context).getShenZhouFuPayList2(
                                "shenzhoufu_pay_unicom");
                        String unicomMax = cards.get(cards.size() - 1);
                        maxCardValue = Math.max(maxCardValue, Integer.parseInt(unicomMax));
                    }
                    // 由钱包账户直接跳转充值，最大神州付卡面额应大于实际订单金额
                    if (accountView.selectedItem == null || accountView.selectedItem.accountId != 7
                            || maxCardValue < PayManager.computeDiscountedAmount(
                            accountView.selectedItem, MyApplication.getInstance().mPricingMessageResponse.getPrice())
                            - IpayAccountApi.getInstance().mBalance) {
                        continue;
                    }
                }
                newPayAccountInfos.add(info);
            }
        }
        // The filtered list replaces the reply's own list before the reply becomes the cache that
        // ChargeListLoader reads.
        getChargeListMsgResponse.setPayAccountInfos(newPayAccountInfos);
        ma.mGetChargeListMsgResponse = getChargeListMsgResponse;
        if (this.callback != null) {
            callback.onChargeListReady();
        }
    }

}
