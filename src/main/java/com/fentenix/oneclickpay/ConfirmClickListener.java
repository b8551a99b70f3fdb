/*
 * Click handler and callback for the SMS confirm step: it shows dialog 1000, sends the entered
 * code through PayCheckTask, and on success hands off to a PaymentQuery that keeps dialog 1000
 * open and reports to a CallWaitingHandler.
 */
package com.fentenix.oneclickpay;

import android.view.View;
import android.widget.Toast;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.message.request.PayCheckMessageRequest;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.PayCheckTask;

/**
 * 确认支付：校验短信验证码（PayCheck），通过后查询支付结果
 */
final class ConfirmClickListener implements View.OnClickListener, ResultCallback {
	final SmsVerifyActivity activity;

	ConfirmClickListener(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1000);
		PayCheckTask.execute(activity, Constants.GATEWAY_URL,
				new PayCheckMessageRequest(activity.codeInput.getText().toString()), this);
	}

	@Override
	public void onSuccess(Object response) {
		PaymentQuery query = new PaymentQuery(activity, new CallWaitingHandler(activity));
		query.order = PayUtil.morderID;
		// Must match the dialog shown in onClick, because the handler dismisses the id carried in
		// arg2; the default 3 would leave dialog 1000 showing.
		query.dialogId = 1000;
		query.start();
	}

	@Override
	public void onFailure(int code, String msg) {
		// A failed check keeps the screen open so the user can enter the code again.
		activity.dismissDialog(1000);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
