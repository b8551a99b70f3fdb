/*
 * Submits the payment when the keyboard's Done action fires on the amount field.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final ChargeView chargeView;

    EditorActionListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            this.chargeView.submitPayment();
            return true;
        }
        // Returning false leaves other actions to the default handling, while true above consumes
        // Done.
        return false;
    }
}
