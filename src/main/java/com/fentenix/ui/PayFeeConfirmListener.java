package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

/**
 * Confirms a fee payment. The arguments captured at construction go unchanged to startPayment.
 */
final class PayFeeConfirmListener
  implements DialogInterface.OnClickListener
{
  final CardPayView payView;
  final String payType;
  final int channelKey;
  final String amount;
  final String extra;

  PayFeeConfirmListener(CardPayView paramCardPayView, String paramString1, int paramInt, String paramString2, String paramString3)
  {
    this.payView = paramCardPayView;
    this.payType = paramString1;
    this.channelKey = paramInt;
    this.amount = paramString2;
    this.extra = paramString3;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
	 String eventId;
    // channelType 2 logs "22603"; any other value logs "22703".
    if (this.payView.channelType != 2)
   	 	eventId = "22703";
    else
    	eventId = "22603";
    StatsReporter.onEvent(eventId, null);
    // Dismissed before startPayment, so the dialog is gone when payment begins.
    dialog.dismiss();
    this.payView.startPayment(this.payType, this.channelKey, this.amount, this.extra);
  }
}
