/*
 * Handles the title bar's left button: it reports a per-account statistics event, hides the soft
 * keyboard, then asks the top PayContentView to show its previous page.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.util.UiUtils;

final class ConfirmClickListener implements View.OnClickListener
{
	final ChargeView chargeView;

	ConfirmClickListener(ChargeView chargeView)
	{
		this.chargeView = chargeView;
	}

	public final void onClick(View v)
	{
		// Account ids outside these cases report nothing but still navigate back.
		switch (this.chargeView.orderInfo.accountId) {
			case 15 :
				StatsReporter.reportEvent("22534", null);
				break;
			case 9 :
				StatsReporter.reportEvent("22434", null);
				break;
			case 1 :
				StatsReporter.reportEvent("22334", null);
				break;
			case 22 :
				StatsReporter.reportEvent("22134", null);
				break;
			case 20 :
				StatsReporter.reportEvent("22334", null);
				break;
			case 21 :
				StatsReporter.reportEvent("22434", null);
				break;
		}
		UiUtils.hideSoftKeyboard(this.chargeView.context);
		PayContentView.showTop().showPrevious();
	}
}
