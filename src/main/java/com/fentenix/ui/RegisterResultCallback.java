/*
 * Account callback for the registration prompt. Codes 0 and 2 send the current PayContentView back
 * to its previous page; any other code leaves the page as it is.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class RegisterResultCallback
  implements IAccountCallback
{
  final PaymentResultCallback resultCallback;

  RegisterResultCallback(PaymentResultCallback callback)
  {
    this.resultCallback = callback;
  }

  public final void onCallBack(int code, String message)
  {
    if ((code == 0) || (code == 2))
      PayContentView.showTop().showPrevious();
  }
}
