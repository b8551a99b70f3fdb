/*
 * Dialog button handler that closes the dialog and then reports a failed payment through the
 * controller of the most recently built PayContentView.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class DialogDismissListener2
  implements DialogInterface.OnClickListener
{
  final BalancePayCallback callback;

  DialogDismissListener2(BalancePayCallback balanceCallback)
  {
    this.callback = balanceCallback;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    PayContentView.showTop().payView.onPayFailed();
  }
}
