package com.fentenix.ui;

import android.os.Message;
import android.view.View;

/**
 * The account page's button for the about page (message 6 of PayContentView).
 */
final class AboutClickListener implements View.OnClickListener {
    final AccountView accountView;

    AboutClickListener(AccountView view) {
        accountView = view;
    }

    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = 6;
        PayContentView.showTop().sendMessage(msg);
    }
}
