/*
 * Turns the charge-list response cached in MyApplication into PayAccount rows for the
 * AccountView's adapter, keeping only entries whose accountId passes PayAccount.isWalletId. It
 * runs both when a response is already cached and after ChargeListRequestCallback stores a fresh
 * one.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayAccountInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.widget.ChargeListListener;

import java.util.ArrayList;

final class ChargeListLoader implements ChargeListListener {

    final AccountView accountView;

    ChargeListLoader(AccountView view) {
        accountView = view;
    }

    @Override
    public final void onChargeListReady() {
        // With no cached response or a count of zero it returns early, leaving whatever list the
        // adapter already shows.
        if (MyApplication.getInstance().mGetChargeListMsgResponse == null
                || MyApplication.getInstance().mGetChargeListMsgResponse.count == 0)
            return;

        ArrayList<PayAccount> filteredList = new ArrayList<PayAccount>();
        for (PayAccountInfo chargeItem : MyApplication.getInstance().mGetChargeListMsgResponse.payAccountInfos) {
            if (PayAccount.isWalletId(chargeItem.accountId)) {
                String desc = chargeItem.desc;
                PayAccount item = new PayAccount();
                item.accountId = chargeItem.accountId;
                item.desc = desc;
                // The two models use different field names: remark becomes accountInfo, feeRate
                // becomes rechargeRate, and minRechargeFee becomes minPayFee.
                item.accountInfo = chargeItem.remark;
                item.details = chargeItem.details;
                item.rechargeRate = chargeItem.feeRate;
                item.minPayFee = chargeItem.minRechargeFee;
                filteredList.add(item);
            }
        }
        // The shared list is refilled in place and handed over with the view as select listener,
        // so taps reach AccountView.onSelect.
        accountView.chargeItems.clear();
        accountView.chargeItems.addAll(filteredList);
        accountView.payTypeAdapter.setData(accountView.chargeItems, 0, accountView);
        StatsReporter.onEvent("24301", null);
    }

}
