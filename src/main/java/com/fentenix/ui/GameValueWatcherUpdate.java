/*
 * Text watcher for a card view's game card value field. Of its three callbacks only
 * afterTextChanged reads any state: it checks the view's isCharge flag. The before-change and
 * on-change callbacks have empty bodies.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class GameValueWatcherUpdate
  implements TextWatcher
{
  final CardPayView payView;

  GameValueWatcherUpdate(CardPayView view)
  {
    this.payView = view;
  }

  public final void afterTextChanged(Editable s)
  {
    if (!this.payView.isCharge) return;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
