/*
 * Receives a card payment result and acts on it according to the card view's mode. In charge mode,
 * success and cancel return to the previous page, and success first shows a registration prompt
 * when the account has a balance but is inactive. Any other code in charge mode shows a failure
 * toast. In pay mode each known code is routed through the current PayContentView's controller or
 * page stack. Success and failure events use one ID set for channel type 2 and another for every
 * other type.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.util.UiUtils;

import java.util.HashMap;

final class PaymentResultCallback
  implements PayResultCallback
{
  final CardPayView payView;

  PaymentResultCallback(CardPayView view)
  {
    this.payView = view;
  }

  @Override
  public final void onPayResult(int resultCode, String payId, int payRequest)
  {
	  String eventId;
    if (this.payView.isCharge)
    {
      if (resultCode == 1001)
      {
        if (this.payView.channelType != 2)
        	eventId = "22708";
        else
        	eventId = "22608";
        StatsReporter.onEvent(eventId, null);
        Toast.makeText(this.payView.context, "充值成功", Toast.LENGTH_SHORT).show();
        UiUtils.hideSoftKeyboard(this.payView.context);
        if ((IpayAccountApi.getInstance().mBalance > 0) && (!IpayAccountApi.getInstance().mIsActive))
        {
          // True when the stored is_must_lead_reg value is "true" in any letter case, which is
          // also the default when nothing is stored. The flag is passed for both boolean
          // arguments.
          boolean cancelable = new PreferenceStore(this.payView.context).getString("is_must_lead_reg", "true").equalsIgnoreCase("true");
          Logger.debug("cancabel:" + cancelable);
          IpayAccountApi.getInstance().RegisterUI(this.payView.context, new RegisterResultCallback(this), cancelable, cancelable);
          return;
        }
        // Reached when the balance is zero or less, or the account is already active.
        PayContentView.showTop().showPrevious();
        return;
      }
      if (resultCode == 1004)
      {
        UiUtils.hideSoftKeyboard(this.payView.context);
        PayContentView.showTop().showPrevious();
        return;
      }
      // A charge-mode failure records the fixed value 10032 whatever resultCode was, and the view
      // stays on the same page.
      HashMap<String, String> map = new HashMap<String, String>();
      if (this.payView.channelType != 2)
      {
        map.put("error_GameCardPayFail", "10032");
        StatsReporter.onEvent("22709", map);
      }
      else
      {
          map.put("error_MobileCardPayFail", "10032");
          StatsReporter.onEvent("22609", map);
      }
      Toast.makeText(this.payView.context, "充值失败", Toast.LENGTH_SHORT).show();
      return;
    }
    if (resultCode == 1001)
    {
      if (this.payView.channelType != 2)
        eventId = "22708";
      else
    	eventId = "22608";
      StatsReporter.onEvent(eventId, null);
      // Saves the channel type of this successful payment under last_pety_type_key before handing
      // over to registerAccount.
      this.payView.preferenceStore.putInt("last_pety_type_key", this.payView.channelType);
      PayContentView.showTop().payView.registerAccount();
      return;
    }
    if (resultCode == 1004)
    {
      PayContentView.showTop().payView.onUserCancel();
      return;
    }
    if (resultCode == 1003)
    {
      PayContentView.showTop().popAll();
      return;
    }
    if (resultCode == 10032)
    {
      HashMap<String, String> map = new HashMap<String, String>();
      if (this.payView.channelType != 2)
      {
        map.put("error_GameCardPayFail", "10032");
        StatsReporter.onEvent("22709", map);
      }
      else
      {
        map.put("error_MobileCardPayFail", "10032");
        StatsReporter.onEvent("22609", map);
      }
      PayContentView.showTop().popAll();
      return;
    }
    // Any code other than 1001, 1003, 1004 and 10032 is recorded as it is. For example, 2005 with
    // channel type 5 records error_GameCardPayFail=2005 under event 22709, then the controller's
    // onPayFailed runs.
    HashMap<String, String> map = new HashMap<String, String>();
    if (this.payView.channelType != 2)
    {
        map.put("error_GameCardPayFail", String.valueOf(resultCode));
        StatsReporter.onEvent("22709", map);
    }
    else
    {
        map.put("error_MobileCardPayFail", String.valueOf(resultCode));
        StatsReporter.onEvent("22609", map);
    }
    PayContentView.showTop().payView.onPayFailed();
  }
}
