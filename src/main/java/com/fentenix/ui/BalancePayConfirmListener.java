/*
 * Dialog button handler that confirms a card payment. It reports a click event chosen by the card
 * view's channel type (22603 for type 2, 22703 for any other), dismisses the dialog, then starts
 * the payment. The payment uses the account, amount, card number and password captured when the
 * handler was built.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class BalancePayConfirmListener
  implements DialogInterface.OnClickListener
{
  final CardPayView payView;
  final String accountId;
  final int amount;
  final String cardNo;
  final String cardPwd;

  BalancePayConfirmListener(CardPayView payView, String accountId, int amount, String cardNo, String cardPwd)
  {
    this.payView = payView;
    this.accountId = accountId;
    this.amount = amount;
    this.cardNo = cardNo;
    this.cardPwd = cardPwd;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
	  String eventId;
    if (this.payView.channelType != 2)
   	 	eventId = "22703";
    else
    	eventId = "22603";
    StatsReporter.onEvent(eventId, null);
    dialog.dismiss();
    this.payView.startPayment(this.accountId, this.amount, this.cardNo, this.cardPwd);
  }
}
