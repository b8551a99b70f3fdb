/*
 * Empties cardNoInput on click; setText notifies that field's TextWatchers, which then see empty
 * text.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearFieldClickListener
  implements View.OnClickListener
{
  final CardPayView owner;

  ClearFieldClickListener(CardPayView view)
  {
    this.owner = view;
  }

  public final void onClick(View view)
  {
    this.owner.cardNoInput.setText("");
  }
}
