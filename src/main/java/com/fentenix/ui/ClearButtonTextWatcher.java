/*
 * Keeps clearValueButton visible only while the edited text is non-empty; only afterTextChanged
 * acts. ClearButtonFocusListener writes the same button, so whichever focus or text event came
 * last decides its state.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher
  implements TextWatcher
{
  final CardPayView owner;

  ClearButtonTextWatcher(CardPayView view)
  {
    this.owner = view;
  }

  public final void afterTextChanged(Editable s)
  {
    if (s.length() > 0)
    {
      this.owner.clearValueButton.setVisibility(View.VISIBLE);
      return;
    }
    this.owner.clearValueButton.setVisibility(View.GONE);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
