/*
 * Button handler for the pricing-failure dialog. It dismisses the dialog and, when the owning
 * PricingCallback is marked remote, logs a trace and ends the pay flow as failed.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PricingFailListener implements DialogInterface.OnClickListener {
    final PricingCallback owner;

    PricingFailListener(PricingCallback ctx) {
        owner = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnId) {
        dialog.dismiss();
        if (owner.isRemote) {
            Logger.trace("PayActivity", "remotePricing()", "pricing fail");
            owner.activity3.onPayFailed();
        }
    }
}
