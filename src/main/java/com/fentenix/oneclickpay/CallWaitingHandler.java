/*
 * Main-thread handler turning PaymentQuery messages into endPay calls or toasts, first dismissing
 * the progress dialog whose id arrives in arg2.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * PaymentQuery 的结果：成功或失败时结束支付，取消查询时以查询失败结束，单次查询未完成时提示
 */
final class CallWaitingHandler extends Handler {
	final BaseEndSessionActivity activity;

	CallWaitingHandler(BaseEndSessionActivity activity) {
		// Bound to the main looper so dialogs and toasts run on the UI thread even when the query
		// reports from another thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissDialog(msg.arg2);
		switch (msg.what) {
			case 0:
				activity.endPay(PayUtil.ONEKEY_PAY_SUCCESS, "支付成功");
				break;
			case 1:
				activity.endPay(PayUtil.ONEKEY_PAY_PAY_ERROR, (String) msg.obj);
				break;
			case 2:
				activity.endPay(PayUtil.ONEKEY_PAY_QUERY_PAY_ERROR, "查询支付结果失败");
				break;
			default:
				// Any other what, such as 3, only shows a toast and leaves the payment open.
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
