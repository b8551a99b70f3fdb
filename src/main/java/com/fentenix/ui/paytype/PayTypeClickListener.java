/*
 * Handles a tap on one payment-account row. If the adapter has a selection listener, it records
 * the adapter's charge flag and the tapped account id on the application object, reports a fixed
 * statistics code chosen by account id, and then hands the item to the listener. One instance is
 * created per bound row and holds that row's item.
 */
package com.fentenix.ui.paytype;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.plat.MyApplication;

final class PayTypeClickListener implements View.OnClickListener {
    final PayTypeAdapter adapter;
    final PayAccount item;

    PayTypeClickListener(PayTypeAdapter adapter, PayAccount item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, the tap changes nothing, not even the application fields.
        if (adapter.listener != null) {
            MyApplication.getInstance().mIsCharge = adapter.isCharge;
            MyApplication.getInstance().mCurPayType = item.accountId;
            // report
            String code = null;
            // Ids 1 and 20 share a code, as do 9 and 21. Ids not listed here reach the listener
            // without a report.
            switch (item.accountId) {
                case 1:
                    code = "22300";
                    break;
                case 2:
                    code = "22600";
                    break;
                case 7:
                    code = "22200";
                    break;
                case 8:
                    code = "22700";
                    break;
                case 9:
                    code = "22400";
                    break;
                case 15:
                    code = "22500";
                    break;
                case 20:
                    code = "22300";
                    break;
                case 21:
                    code = "22400";
                    break;
                case 22:
                    code = "22100";
                    break;
                default:
                    break;
            }

            if (code != null) {
                StatsReporter.report(code, null);
            }
            adapter.listener.onSelect(item);
        }
    }
}
