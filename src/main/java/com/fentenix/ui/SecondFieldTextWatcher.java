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

  SecondFieldTextWatcher(CardPayView paramCardPayView)
  {
    this.owner = paramCardPayView;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.owner.pwdErrTips.getVisibility() == View.VISIBLE)
      this.owner.pwdErrTips.setVisibility(View.GONE);
    if (paramEditable.length() > 0)
      this.owner.clearPwdButton.setVisibility(View.VISIBLE);
    else
      this.owner.clearPwdButton.setVisibility(View.GONE);
    // Called on every edit, empty or not.
    CardPayView.updateSubmitButton(this.owner);
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
