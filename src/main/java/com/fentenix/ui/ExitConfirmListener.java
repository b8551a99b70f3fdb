/*
 * Positive button of the exit dialog built in PayFlowController.handleBackKey. It reports, then
 * dismisses the dialog before finishWithResult(1003) finishes the activity and notifies the result
 * callback.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class ExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final PayFlowController owner;

  ExitConfirmListener(PayFlowController outer)
  {
    this.owner = outer;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    StatsReporter.report("20011", null);
    dialog.dismiss();
    this.owner.finishWithResult(1003);
  }
}
