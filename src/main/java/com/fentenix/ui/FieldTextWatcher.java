package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Card-number watcher: any edit hides a visible error tip, toggles the clear button, and re-checks
 * input only when the field is non-empty.
 */
final class FieldTextWatcher
  implements TextWatcher
{
  final CardPayView owner;

  FieldTextWatcher(CardPayView view)
  {
    this.owner = view;
  }

  public final void afterTextChanged(Editable s)
  {
    if (this.owner.cardNoErrTips.getVisibility() == View.VISIBLE)
      this.owner.cardNoErrTips.setVisibility(View.GONE);
    // On an empty field this returns before updateSubmitButton, so clearing the card number does not
    // re-run that check.
    if (s.length() <= 0)
    {
      this.owner.clearCardNoButton.setVisibility(View.GONE);
      return;
    }
    this.owner.clearCardNoButton.setVisibility(View.VISIBLE);
    CardPayView.updateSubmitButton(this.owner);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
