package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

final class AmountChoiceListener
  implements DialogInterface.OnClickListener
{
  final CardPayView owner;

  AmountChoiceListener(CardPayView paramCardPayView)
  {
    this.owner = paramCardPayView;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Index into owner.faceValues by the clicked item position, so the list must be in the same
    // order as the dialog's items.
    String str = this.owner.faceValues.get(paramInt);
    HashMap localHashMap = new HashMap();
    localHashMap.put("面额", str);
    StatsReporter.report("22605", localHashMap);
    this.owner.showBalance(str);
    // Stored after showBalance runs, so showBalance still sees the previous selection index.
    this.owner.selectedFaceValueIndex = paramInt;
    paramDialogInterface.dismiss();
  }
}
