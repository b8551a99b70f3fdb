/*
 * Page container for the payment UI: it starts with a hub page and swaps in other pages when
 * messages reach its handler. Each swap pushes the current page with the navigator's pushCurrent
 * before replacing it, then empties the container and adds the new page's view. The latest
 * instance is kept in a static field. Listeners in the package reach it, and through its payView
 * field the flow controller, without holding a reference.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.ui.widget.ViewHolder;

public class PayContentView extends PageNavigator {

    private static final String TAG = "a";
    /**
     * Set by every constructor call, so showTop returns the most recently built view, and null
     * before any has been built.
     */
    private static PayContentView instance;
    public PayFlowController payView;
    /**
     * Created during construction with Handler's no-argument constructor. It is therefore bound to
     * that thread's Looper, and page swaps run on that thread.
     */
    private Handler handler = new PayMessageHandler();


    public PayContentView(Activity context, ViewGroup container) {
        super(context, container);
        instance = this;
    }

    public static PayContentView showTop() {
        return instance;
    }

    public final void sendMessage(Message message) {
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }
    }

    /**
     * Stores the controller before the first page is built.
     */
    public final void setPayView(PayFlowController controller) {
        this.payView = controller;
        createPage();
    }

    /**
     * Runs the shown page's callback again (after a recharge the balance and pay types change).
     */
    public final void refresh() {
        this.currentPage.invokeCallback();
    }

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Adds the hub page without removing existing children, unlike the handler's swaps. The hub is
     * registered as the page's callback, which refresh invokes.
     */
    @Override
    protected final void createPage() {
        PayHubView hub = new PayHubView(this.activity);
        this.currentPage = new ViewHolder(hub, "");
        this.currentPage.setCallback(hub);
        this.container.addView(this.currentPage.view);
    }

    @Override
    public final boolean back() {
        return super.back();
    }

    public final class PayMessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
        	// what selects the page: 3 charge, 5 card pay, 6 about, 8 service center, 7 account.
        	// Any other value creates nothing and just re-adds the current page's view.
        	if (msg.what == 3) {
                PayContentView.this.pushCurrent();
                PayAccount account = (PayAccount) msg.obj;
                // arg1 equal to PayManager.payMethod marks the pay-first case; obj must be a
                // PayAccount.
                boolean doPayFirst = msg.arg1 == PayManager.payMethod;
                ChargeView chargeView = new ChargeView(PayContentView.this.activity, PayContentView.this, doPayFirst, account);
                PayContentView.this.currentPage = new ViewHolder(chargeView);
            } else if (msg.what == 5) {
                PayContentView.this.pushCurrent();
                PayAccount account = (PayAccount) msg.obj;
                boolean firstPay = msg.arg1 == PayManager.payMethod;
                Bundle data = msg.getData();
                // Defaults to two false flags. A bundle without the key yields null, which the
                // checks below also turn into false. A stored array must hold at least two
                // entries.
                boolean[] params = {false, false};
                if (data != null)
                    params = data.getBooleanArray("account_view_param");
                CardPayView cardPayView = new CardPayView(PayContentView.this.activity, account, firstPay,
                		params == null ? false : params[0],
                		params == null ? false : params[1]);
                PayContentView.this.currentPage = new ViewHolder(cardPayView);
            }  else if (msg.what == 6) {
                PayContentView.this.pushCurrent();
                AboutView aboutView = new AboutView(PayContentView.this.activity);
                PayContentView.this.currentPage = new ViewHolder(aboutView);
            } else if (msg.what == 8) {
                PayContentView.this.pushCurrent();
                ServiceCenterView serviceCenter = new ServiceCenterView(PayContentView.this.activity);
                PayContentView.this.currentPage = new ViewHolder(serviceCenter);
            } else if (msg.what == 7) {
                PayContentView.this.pushCurrent();
                int payMethod = msg.arg1;
                PayAccount account = (PayAccount) msg.obj;
                AccountView accountView = new AccountView(PayContentView.this.activity, payMethod, account);
                PayContentView.this.currentPage = new ViewHolder(accountView);
                // Only the account page gets a callback set here, so refresh re-runs it while that
                // page is shown.
                PayContentView.this.currentPage.setCallback(accountView);
            }

            // Clearing first leaves exactly one page's view in the container after each message.
            PayContentView.this.container.removeAllViews();
            PayContentView.this.container.addView(PayContentView.this.currentPage.view);
        }
    }
}
