/*
 * Reports a stats event, switches the AccountView to the charge page and starts loading its list.
 * currentMode is set before showPage, so later back clicks see mode 1.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class ChargeClickListener implements View.OnClickListener {

    final AccountView accountView;

    ChargeClickListener(AccountView view) {
        accountView = view;
    }

    @Override
    public final void onClick(View view) {
        StatsReporter.onEvent("24300", null);
        accountView.currentMode = 1;
        accountView.showPage(accountView.currentMode);
        accountView.loadChargeList();
    }
}
