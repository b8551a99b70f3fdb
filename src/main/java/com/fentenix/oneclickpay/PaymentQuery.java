/*
 * Bridges PayQueryTask callbacks to handler messages, carrying the dialog id so the receiver can
 * dismiss it.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.fastpay.task.oneclick.PayListener;
import com.fentenix.fastpay.task.oneclick.PayQueryTask;
import com.fentenix.fastpay.task.oneclick.QueryListener;

/**
 * 查询订单的支付结果，结果交给 handler：what 0 成功，1 失败（obj 为提示），2 取消查询，3 单次查询未完成（obj 为提示）；
 * arg2 为查询期间显示的进度框
 */
final class PaymentQuery implements QueryListener, PayListener {
	final Activity activity;
	final Handler handler;
	/**
	 * Must be set before start or queryOnce, because each call passes it to a new PayQueryTask.
	 */
	String order;
	/** 查询期间显示的进度框 */
	int dialogId = 3;

	PaymentQuery(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	// 轮询直到有结果
	void start() {
		activity.showDialog(dialogId);
		// A new task is built per call, so order and dialogId are read at that moment.
		new PayQueryTask(activity, order).startQuery(this);
	}

	// 查询一次
	void queryOnce() {
		activity.showDialog(dialogId);
		new PayQueryTask(activity, order).startPay(this);
	}

	@Override
	public void onSuccess() {
		handler.sendMessage(handler.obtainMessage(0, 0, dialogId));
	}

	@Override
	public void onFailure(int code, String msg) {
		// The failure code goes in arg1; CallWaitingHandler reads only obj.
		handler.sendMessage(handler.obtainMessage(1, code, dialogId, msg));
	}

	@Override
	public void onCancel() {
		handler.sendMessage(handler.obtainMessage(2, 0, dialogId));
	}

	@Override
	public void onResult(int code, String msg) {
		// Code 0 is sent as a success; any other code becomes what 3, so the receiver can show the
		// hint without ending the payment.
		if (code == 0) {
			onSuccess();
		} else {
			handler.sendMessage(handler.obtainMessage(3, code, dialogId, msg));
		}
	}
}
