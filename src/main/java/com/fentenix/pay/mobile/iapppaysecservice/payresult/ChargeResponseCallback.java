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
	final Activity activity2;
	final PayCallback callback;

	ChargeResponseCallback(PayManager payManager, Activity activity, String s,
			Activity inActivity, PayCallback paycallback) {
		super(activity, s);
		owner = payManager;
		activity2 = inActivity;
		callback = paycallback;
	}

	@Override
	public final void onResponse(BaseResponse baseresponse) {
		Logger.debug(
				(new StringBuilder("order  response = ")).append(
						baseresponse.toString()).toString());
		Logger.debug(
				(new StringBuilder("order  response.getRetCode() = ")).append(
						baseresponse.getRetCode()).toString());
		super.onResponse(baseresponse);
		PayResponse4 payresponse4 = new PayResponse4();
		if (baseresponse.errorCode != 0) {
			Map map = new HashMap();
			map.put("retcode", (new StringBuilder()).append(
					baseresponse.getRetCode()).toString());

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
		if (baseresponse.errorCode != 0) {
			payresponse4.errorCode = baseresponse.errorCode;
			payresponse4.errorMsg = baseresponse.errorMsg;
		} else if (baseresponse.errorCode == 9) {
			(new DialogBuilder.ConfirmDialogBuilder(activity2)).setTitle("提示")
					.setMessage("会话已经失效，请重新支付!").setCancelable(false)
					.setPositiveButton("确定", new OkClickListener(this)).show();
		} else {
			payresponse4 = (PayResponse4) baseresponse;
		}
		callback.onResult(payresponse4);
	}
}
