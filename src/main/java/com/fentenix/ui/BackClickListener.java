/*
 * Reports a stats event chosen by the current page, or none for modes other than 0 and 1, then
 * lets handleBack decide where back leads. The event is sent first, while currentMode still names
 * the page being left.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class BackClickListener implements View.OnClickListener {

    final AccountView accountView;

    BackClickListener(AccountView view) {
        accountView = view;
    }

    @Override
    public final void onClick(View view) {
        switch (accountView.currentMode) {
            case 0:
                StatsReporter.onEvent("24201", null);
                break;
            case 1:
                StatsReporter.onEvent("24302", null);
                break;
        }
        accountView.handleBack();
    }

}
