/*
 * Click handler that empties the game card value field of the card view it was built with.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearValueListener
  implements View.OnClickListener
{
  final CardPayView payView;

  ClearValueListener(CardPayView view)
  {
    this.payView = view;
  }

  public final void onClick(View v)
  {
    this.payView.gameCardValueInput.setText("");
  }
}
