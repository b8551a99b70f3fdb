/*
 * Shows the password clear button only while the password field has focus and holds text;
 * otherwise the button is GONE. It is updated on focus changes only, not on edits.
 */
package com.fentenix.ui;

import android.view.View;

final class PwdFocusListener
  implements View.OnFocusChangeListener
{
  final CardPayView payView;

  PwdFocusListener(CardPayView view)
  {
    this.payView = view;
  }

  public final void onFocusChange(View v, boolean hasFocus)
  {
    if ((hasFocus) && (this.payView.pwdInput.getText().toString().length() > 0))
      this.payView.clearPwdButton.setVisibility(View.VISIBLE);
    else
      this.payView.clearPwdButton.setVisibility(View.GONE);
  }
}
