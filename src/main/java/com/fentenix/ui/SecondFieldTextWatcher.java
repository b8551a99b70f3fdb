/*
 * Reacts to password edits. A visible pwdErrTips is hidden on the first change, clearPwdButton
 * follows whether text remains, and CardPayView.updateSubmitButton re-evaluates the submit button
 * each time.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Password watcher: unlike the card-number watcher, it calls updateSubmitButton even when the field
 * becomes empty.
 */
final class SecondFieldTextWatcher
  implements TextWatcher
{
  final CardPayView owner;

  SecondFieldTextWatcher(CardPayView view)
  {
    this.owner = view;
  }

  public final void afterTextChanged(Editable s)
  {
    // Otherwise the error tip from the last check would keep describing text the user has since
    // changed.
    if (this.owner.pwdErrTips.getVisibility() == View.VISIBLE)
      this.owner.pwdErrTips.setVisibility(View.GONE);
    if (s.length() > 0)
      this.owner.clearPwdButton.setVisibility(View.VISIBLE);
    else
      this.owner.clearPwdButton.setVisibility(View.GONE);
    CardPayView.updateSubmitButton(this.owner);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
