package com.fentenix.ui;

import android.view.View;

final class SecondClearClickListener
  implements View.OnClickListener
{
  final CardPayView owner;

  SecondClearClickListener(CardPayView paramCardPayView)
  {
    this.owner = paramCardPayView;
  }

  /**
   * Setting empty text fires the password watcher, which updates the button and tips.
   */
  public final void onClick(View view)
  {
    this.owner.pwdInput.setText("");
  }
}
