/*
 * Handles the result of a balance order started by PayHubView.submitAccountOrder. Success is
 * judged by state and every other branch by getCode(). Each non-success branch reports the return
 * code under the same stats event before acting.
 */
package com.fentenix.ui;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.response.PayResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;

import java.util.HashMap;
import java.util.Map;

final class BalancePayCallback implements PayCallback {
	final PayHubView							hub;
	final PayAccount							payType;

	BalancePayCallback(PayHubView payHubView, PayAccount payType) {
		this.hub = payHubView;
		this.payType = payType;
	}

	@Override
	public final void onResult(Object obj) {
		PayResponse response = (PayResponse) obj;
		if (response.state == 0) {
			StatsReporter.report("22204", null);
			new PreferenceStore((Activity) hub.context)
					.putInt("last_pety_type_key", 7);

			// Deducts the discounted price from the cached balance, so a later checkBalanceAndPay
			// sees the reduced amount without another query.
			IpayAccountApi.getInstance().mBalance -= PayManager.computeDiscountedAmount(payType, MyApplication.getInstance().mPricingMessageResponse.getCurrentOrder());
			PayContentView.showTop().payView.registerAccount();
		} else if (response.getCode() == 106) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("retcode", "" + response.getCode());
			StatsReporter.report("22206", map);
			// Takes the text after the first colon as the new balance, e.g. a message ending in
			// ":250" sets 250. With no colon, indexOf gives -1 and the whole message is parsed.
			IpayAccountApi.getInstance().mBalance = Integer
					.parseInt(response.message.substring(response.message
							.indexOf(":") + 1)); // 从返回信息提取余额
			hub.refresh();
			// Re-runs the check with the updated balance, so the user gets either the
			// confirm-or-submit path or the insufficient-balance dialog.
			hub.checkBalanceAndPay(payType);
		} else if (response.getCode() == -2 || response.getCode() == -1
				|| response.getCode() == -99 || response.getCode() == 217) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("retcode", "" + response.getCode());
			StatsReporter.report("22206", map);
			// Only code 217 shows the server message; the other codes in this branch show an empty
			// message.
			String retMsg = "";
			if (response.getCode() == 217) {
				retMsg = response.message;
			}
			new DialogBuilder.ConfirmDialogBuilder(hub.context).setTitle("")
										 .setMessage(retMsg) 
										 .setCancelable(false) 
										 .setSingleButton("", new ErrorDialogListener(this))
										 .show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("retcode", "" + response.getCode());
			StatsReporter.report("22206", map);
			new DialogBuilder.ConfirmDialogBuilder(hub.context).setTitle("")
												   .setMessage(response.message)
												   .setCancelable(false)
												   .setSingleButton("", new DialogDismissListener2(this))
												   .show();
		}
	}
}
