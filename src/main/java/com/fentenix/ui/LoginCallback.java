/*
 * Result of the login that PayFlowController.start runs when prefetch is off or failed. Code 0
 * reports the user ID and continues to requestPricing; any other code ends the flow through
 * onPayFailed.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

final class LoginCallback
  implements IAccountCallback
{
  final PayFlowController owner;

  LoginCallback(PayFlowController outer)
  {
    this.owner = outer;
  }

  public final void onCallBack(int code, String message)
  {
    if (code == 0)
    {
      HashMap params = new HashMap();
      params.put("msg", "" + IpayAccountApi.getInstance().mUserID);
      StatsReporter.report("12600", params);
      this.owner.requestPricing();
      return;
    }
    this.owner.onPayFailed();
  }
}
