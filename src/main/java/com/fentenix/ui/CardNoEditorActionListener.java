/*
 * When the keyboard's Next action fires, focus moves from the card view's card-number field to its
 * password field and the action is consumed. Any other action returns false, so the field's
 * default handling runs.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CardNoEditorActionListener
  implements TextView.OnEditorActionListener
{
  final CardPayView payView;

  CardNoEditorActionListener(CardPayView view)
  {
    this.payView = view;
  }

  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_NEXT)
    {
      this.payView.cardNoInput.clearFocus();
      this.payView.pwdInput.requestFocus();
      return true;
    }
    return false;
  }
}
