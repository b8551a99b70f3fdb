/*
 * On the keyboard's Done action, reports 22606 for channel type 2 or 22706 for any other, submits
 * the card view's form and consumes the action. Other actions return false and keep their default
 * handling.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class PwdEditorActionListener
  implements TextView.OnEditorActionListener
{
  final CardPayView payView;

  PwdEditorActionListener(CardPayView view)
  {
    this.payView = view;
  }

  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      String eventId;
      if (this.payView.channelType == 2)
        eventId = "22606";
      else
        eventId = "22706";
      StatsReporter.onEvent(eventId, null);
      this.payView.onSubmit();
      return true;
    }
    return false;
  }
}
