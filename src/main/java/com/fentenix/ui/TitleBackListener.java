/*
 * Title bar back handler for a card view. It reports 22611 for channel type 2 or 22711 for any
 * other, hides the soft keyboard, and returns the current PayContentView to its previous page.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.util.UiUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class TitleBackListener
  implements View.OnClickListener
{
  final CardPayView payView;

  TitleBackListener(CardPayView view)
  {
    this.payView = view;
  }

  public final void onClick(View v)
  {
    String eventId;
	if (this.payView.channelType == 2)
      eventId = "22611";
    else
      eventId = "22711";
    StatsReporter.onEvent(eventId, null);
    UiUtils.hideSoftKeyboard(this.payView.context);
    PayContentView.showTop().showPrevious();
  }
}
