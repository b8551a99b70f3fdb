package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class ExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final PayFlowController owner;

  ExitConfirmListener(PayFlowController paramPayFlowController)
  {
    this.owner = paramPayFlowController;
  }

  /**
   * Reports the exit, dismisses the dialog, then finishes with code 1003, the same code used for a
   * non-pay request result.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    StatsReporter.report("20011", null);
    paramDialogInterface.dismiss();
    this.owner.finishWithResult(1003);
  }
}
