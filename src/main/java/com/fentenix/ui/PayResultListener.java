/*
 * Handles a payment outcome for a charge view: code 1001 shows the recharge-success toast and may
 * open registration, code 1004 returns to the previous page, and any other code does nothing.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.ui.util.UiUtils;

final class PayResultListener implements PayResultCallback
{
	final ChargeView chargeView;

	PayResultListener(ChargeView chargeView)
	{
		this.chargeView = chargeView;
	}

	@Override
	public final void onPayResult(int code, String mesage, int tradeId)
	{
		if (code == 1001)
		{
			Toast.makeText(chargeView.context, "充值成功", Toast.LENGTH_SHORT).show();
			UiUtils.hideSoftKeyboard(chargeView.context);
			if (IpayAccountApi.getInstance().mBalance > 0 && !IpayAccountApi.getInstance().mIsActive)
			{
				// The preference defaults to "true" when absent and is compared
				// case-insensitively; the same flag fills both RegisterUI flags.
				boolean mustLeadReg = (new PreferenceStore(chargeView.context)).getString("is_must_lead_reg", "true").equalsIgnoreCase("true");
				IpayAccountApi.getInstance().RegisterUI(chargeView.context, new RegisterCallback(this), mustLeadReg, mustLeadReg);
			}
		}
		else
		{
			if (code == 1004)
			{
				UiUtils.hideSoftKeyboard(chargeView.context);
				chargeView.payHost.showPrevious();
			}
		}
	}
}
