package com.fentenix.ui;

import android.app.Activity;
import android.view.View;

import com.fentenix.openid.IpayAccountApi;

/**
 * The account page's register button for an account with no balance: the account login UI, whose
 * answer AccountExCallback shows on the page.
 */
final class AccountRegisterClickListener implements View.OnClickListener {
    final AccountView accountView;

    AccountRegisterClickListener(AccountView view) {
        accountView = view;
    }

    public final void onClick(View v) {
        IpayAccountApi.getInstance().loginUI((Activity) accountView.context, new AccountExCallback(this), false);
    }
}
