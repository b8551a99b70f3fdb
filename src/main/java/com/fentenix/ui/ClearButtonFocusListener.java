/*
 * Shows clearValueButton while the watched view has focus. On focus loss it hides it with GONE,
 * which also frees its layout space, whatever the field holds.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearButtonFocusListener
  implements View.OnFocusChangeListener
{
  final CardPayView owner;

  ClearButtonFocusListener(CardPayView view)
  {
    this.owner = view;
  }

  public final void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.owner.clearValueButton.setVisibility(View.VISIBLE);
      return;
    }
    this.owner.clearValueButton.setVisibility(View.GONE);
  }
}
