package com.fentenix.ui;

import android.os.Message;
import android.view.View;

/**
 * The account page's button for the service centre (message 8 of PayContentView).
 */
final class ServiceClickListener implements View.OnClickListener {
    final AccountView accountView;

    ServiceClickListener(AccountView view) {
        accountView = view;
    }

    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = 8;
        PayContentView.showTop().sendMessage(msg);
    }
}
