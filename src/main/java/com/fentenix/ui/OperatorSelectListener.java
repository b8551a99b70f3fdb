/*
 * Handles a pick in a card view's operator dialog. The picked index becomes the selected operator,
 * the face value choice resets to the first entry, and the label shows that operator's name. For
 * channel type 2 it reloads the face values for the operator's key; for any other type it applies
 * that key's game card lengths. It then reports an event carrying the key, clears the inputs and
 * resets their length limits. In the type-2 case this happens only when face values were found.
 * Last, it dismisses the dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;
import android.text.InputFilter;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;
import java.util.Map;

final class OperatorSelectListener
  implements DialogInterface.OnClickListener
{
  final CardPayView payView;

  OperatorSelectListener(CardPayView view)
  {
    this.payView = view;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.payView.selectedOperatorIndex = which;
    this.payView.selectedFaceValueIndex = 0;
    this.payView.keyTypeView.setText((CharSequence)this.payView.operatorNames.get(which));
    if (this.payView.channelType == 2)
    {
      this.payView.faceValues.clear();
      this.payView.faceValues.addAll(this.payView.getAvailableChannels(this.payView.channelKeys.get(which)));
      // If the operator has no available face values, the balance display, the inputs and their
      // limits stay as they were. Only the index, the label and the now empty list change.
      if ((this.payView.faceValues != null) && (!this.payView.faceValues.isEmpty()))
      {
        this.payView.showBalance(this.payView.faceValues.get(0));
        Map<String, String> params = new HashMap<String, String>();
        params.put("充值卡", this.payView.channelKeys.get(which));
        StatsReporter.onEvent("22604", params);
        this.payView.cardNoInput.setText("");
        this.payView.pwdInput.setText("");
        // Each limit allows a quarter more characters than the configured length, using integer
        // division: a maximum of 16 gives 16 + 4 = 20, and 19 gives 19 + 4 = 23.
        this.payView.cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.payView.cardNoMaxLength + this.payView.cardNoMaxLength / 4)});
        this.payView.pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.payView.pwdMaxLength + this.payView.pwdMaxLength / 4)});
      }
    }
    else
    {
      // Runs before the length filters are built; those filters read gamePwdMaxLength and
      // gameCardNoLength as they are at that moment.
      this.payView.applyCardLengths(this.payView.channelKeys.get(this.payView.selectedOperatorIndex));
      Map<String, String> params = new HashMap<String, String>();
      params.put("游戏点卡", this.payView.channelKeys.get(this.payView.selectedOperatorIndex));
      StatsReporter.onEvent("22704", params);
      this.payView.cardNoInput.setText("");
      this.payView.pwdInput.setText("");
      this.payView.gameCardValueInput.setText("");
      this.payView.pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.payView.gamePwdMaxLength + this.payView.gamePwdMaxLength / 4)});
      this.payView.cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.payView.gameCardNoLength + this.payView.gameCardNoLength / 4)});
    }
    dialog.dismiss();
  }
}
