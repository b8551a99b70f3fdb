package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the field has text; an emptied field hides it with GONE, so it
 * takes no layout space.
 */
final class ClearButtonTextWatcher
  implements TextWatcher
{
  final CardPayView owner;

  ClearButtonTextWatcher(CardPayView paramCardPayView)
  {
    this.owner = paramCardPayView;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    // Runs after every edit, including a programmatic setText(""), so clearing the field also
    // hides the button.
    if (paramEditable.length() > 0)
    {
      this.owner.clearValueButton.setVisibility(View.VISIBLE);
      return;
    }
    this.owner.clearValueButton.setVisibility(View.GONE);
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
