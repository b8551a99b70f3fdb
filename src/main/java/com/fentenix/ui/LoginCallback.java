package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

/**
 * Login result: code 0 moves on to pricing; any other code finishes with failure.
 */
final class LoginCallback
  implements IAccountCallback
{
  final PayFlowController owner;

  LoginCallback(PayFlowController paramPayFlowController)
  {
    this.owner = paramPayFlowController;
  }

  public final void onCallBack(int paramInt, String paramString)
  {
    if (paramInt == 0)
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("msg", "" + IpayAccountApi.getInstance().mUserID);
      StatsReporter.report("12600", localHashMap);
      this.owner.requestPricing();
      return;
    }
    this.owner.onPayFailed();
  }
}
