/*
 * Chains the start screen's network steps: each success creates a callback for the next step, and
 * the step field picks the branch. A failed session or order ends the pay with its own error code,
 * while a failed items query only shows its message.
 */
package com.fentenix.oneclickpay;

import android.widget.Toast;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.message.request.GetOrderMessageRequest;
import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.GetOrderTask;

/**
 * SplashActivity 各步命令的回调：BegSession → GetOrder → （输入卡号）GetItems
 */
final class SplashCallback implements ResultCallback {
	/**
	 * The step each callback instance stands for, fixed at construction.
	 */
	static final int BEG_SESSION = 1, GET_ORDER = 2, GET_ITEMS = 3;

	final SplashActivity activity;
	final int step;

	SplashCallback(SplashActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public void onSuccess(Object response) {
		if (step == BEG_SESSION) {
			// Opens the order fetch only after the session exists, with a new callback for the
			// order step.
			GetOrderTask.execute(activity, Constants.GATEWAY_URL, new GetOrderMessageRequest(activity.order),
					new SplashCallback(activity, GET_ORDER));
		} else if (step == GET_ORDER) {
			// The order is stored before showCardInput, which reads its amount.
			activity.orderResponse = (GetOrderMessageResponse) response;
			activity.showCardInput();
		} else {
			// Every step other than the first two takes this branch, which in practice is the
			// items answer.
			activity.startPayForm((GetItemsMessageResponse) response);
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// The server's message is always shown first, whatever the step.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		if (step == BEG_SESSION) {
			// A session failure and an order failure end the pay with different result codes.
			activity.endPay(PayUtil.ONEKEY_PAY_PAY_ERROR, msg);
		} else if (step == GET_ORDER) {
			activity.endPay(PayUtil.ONEKEY_PAY_ORDER_ERROR, msg);
		}
		// GetItems 失败（如卡号不支持）：留在卡号输入界面，可重新输入
	}
}
