/*
 * Empties pwdInput on click; setText notifies that field's TextWatchers, which then see empty
 * text.
 */
package com.fentenix.ui;

import android.view.View;

final class SecondClearClickListener
  implements View.OnClickListener
{
  final CardPayView owner;

  SecondClearClickListener(CardPayView view)
  {
    this.owner = view;
  }

  public final void onClick(View view)
  {
    this.owner.pwdInput.setText("");
  }
}
