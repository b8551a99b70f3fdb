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

  FieldTextWatcher(CardPayView paramCardPayView)
  {
    this.owner = paramCardPayView;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.owner.cardNoErrTips.getVisibility() == View.VISIBLE)
      this.owner.cardNoErrTips.setVisibility(View.GONE);
    // On an empty field this returns before updateSubmitButton, so clearing the card number does not
    // re-run that check.
    if (paramEditable.length() <= 0)
    {
      this.owner.clearCardNoButton.setVisibility(View.GONE);
      return;
    }
    this.owner.clearCardNoButton.setVisibility(View.VISIBLE);
    CardPayView.updateSubmitButton(this.owner);
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
