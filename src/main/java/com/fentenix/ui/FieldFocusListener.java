/*
 * Shows clearCardNoButton only if focus arrives while cardNoInput holds text; losing focus, or
 * focusing while empty, hides it. The text comes from cardNoInput, not from v.
 */
package com.fentenix.ui;

import android.view.View;

final class FieldFocusListener
  implements View.OnFocusChangeListener
{
  final CardPayView owner;

  FieldFocusListener(CardPayView view)
  {
    this.owner = view;
  }

  public final void onFocusChange(View v, boolean hasFocus)
  {
    if ((hasFocus) && (this.owner.cardNoInput.getText().toString().length() > 0))
    {
      this.owner.clearCardNoButton.setVisibility(View.VISIBLE);
      return;
    }
    this.owner.clearCardNoButton.setVisibility(View.GONE);
  }
}
