/*
 * Handles the reply to a charge request started by PayManager.startChargePay. It logs the reply,
 * lets the base class close the loading dialog, and reports a stats event chosen by the current
 * pay type when errorCode is non-zero. The caller then gets either a fresh PayResponse4 carrying
 * only the error code and message, or the reply itself cast to PayResponse4.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse4;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;

import java.util.HashMap;
import java.util.Map;

final class ChargeResponseCallback extends ProgressDialogCallback {
	final PayManager owner;
	/**
	 * Host for the confirm dialog; startChargePay passes the same activity it uses for the loading
	 * dialog.
	 */
	final Activity activity2;
	final PayCallback callback;

	ChargeResponseCallback(PayManager payManager, Activity activity, String s,
			Activity inActivity, PayCallback resultCallback) {
		super(activity, s);
		owner = payManager;
		activity2 = inActivity;
		callback = resultCallback;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		Logger.debug(
				(new StringBuilder("order  response = ")).append(
						response.toString()).toString());
		Logger.debug(
				(new StringBuilder("order  response.getRetCode() = ")).append(
						response.getRetCode()).toString());
		// The dialog is closed before the caller's callback, so it is gone when the result
		// arrives.
		super.onResponse(response);
		PayResponse4 result = new PayResponse4();
		if (response.errorCode != 0) {
			// The only stats payload is retcode, which holds the reply's return code as a string.
			Map map = new HashMap();
			map.put("retcode", (new StringBuilder()).append(
					response.getRetCode()).toString());

			// Pay types without a case report nothing. Types 20 and 1 share one event id, as do 21
			// and 9.
			switch (MyApplication.getInstance().mCurPayType) {
			default:
				break;

			case 20: // '\024'
				StatsReporter.report("22351", map);
				break;

			case 21: // '\025'
				StatsReporter.report("22451", map);
				break;

			case 22: // '\026'
				StatsReporter.report("22151", map);
				break;

			case 9: // '\t'
				StatsReporter.report("22451", map);
				break;

			case 15: // '\017'
				StatsReporter.report("22551", map);
				break;

			case 1: // '\001'
				StatsReporter.report("22351", map);
				break;
			}
		}
		if (response.errorCode != 0) {
			result.errorCode = response.errorCode;
			result.errorMsg = response.errorMsg;
		} else if (response.errorCode == 9) {
			(new DialogBuilder.ConfirmDialogBuilder(activity2)).setTitle("提示")
					.setMessage("会话已经失效，请重新支付!").setCancelable(false)
					.setPositiveButton("确定", new OkClickListener(this)).show();
		} else {
			// A successful charge reply must be a PayResponse4, or this cast throws
			// ClassCastException.
			result = (PayResponse4) response;
		}
		// Every path reaches this line, with either the error-only result or the cast reply.
		callback.onResult(result);
	}
}
