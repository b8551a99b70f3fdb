/*
 * Click handler for one preset amount button: it forwards the button's position and the amount
 * stored in its tag to the charge view's value listener.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Button;

final class AmountClickListener implements View.OnClickListener
{
    final ChargeView chargeView;
    final int index;
    final Button button;

    AmountClickListener(ChargeView chargeView, int index, Button button)
    {
        this.chargeView = chargeView;
        this.index = index;
        this.button = button;
    }

    public final void onClick(View v)
    {
        this.chargeView.valueListener.onValueSelected(this.index, ((Integer)button.getTag()).intValue());
    }
}
