/*
 * Handles a tap in the face-value dialog. The tapped position indexes the view's faceValues, so
 * both must share one order; the value is reported, passed to showBalance and its index kept.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

final class AmountChoiceListener
  implements DialogInterface.OnClickListener
{
  final CardPayView owner;

  AmountChoiceListener(CardPayView view)
  {
    this.owner = view;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    String faceValue = this.owner.faceValues.get(which);
    HashMap params = new HashMap();
    params.put("面额", faceValue);
    StatsReporter.report("22605", params);
    this.owner.showBalance(faceValue);
    this.owner.selectedFaceValueIndex = which;
    dialog.dismiss();
  }
}
