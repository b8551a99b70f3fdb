package com.fentenix.ui;

import android.view.View;

import com.fentenix.openid.IpayAccountApi;

/**
 * The account page's register button for an account that holds a balance: the register UI, whose
 * answer LoginCallback2 shows on the page.
 */
final class BalanceRegisterClickListener implements View.OnClickListener {
    final AccountView accountView;

    BalanceRegisterClickListener(AccountView view) {
        accountView = view;
    }

    public final void onClick(View v) {
        IpayAccountApi.getInstance().RegisterUI(accountView.context, new LoginCallback2(this), true, false);
    }
}
