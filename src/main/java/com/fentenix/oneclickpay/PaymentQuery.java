package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.fastpay.task.oneclick.PayListener;
import com.fentenix.fastpay.task.oneclick.PayQueryTask;
import com.fentenix.fastpay.task.oneclick.QueryListener;

/**
 * 查询订单的支付结果，结果交给 handler：what 0 成功，1 失败（obj 为提示），2 取消查询，3 单次查询未完成（obj 为提示）
 */
final class PaymentQuery implements QueryListener, PayListener {
	final Activity activity;
	final Handler handler;
	String order;

	PaymentQuery(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	// 轮询直到有结果
	void start() {
		new PayQueryTask(activity, order).startQuery(this);
	}

	// 查询一次
	void queryOnce() {
		new PayQueryTask(activity, order).startPay(this);
	}

	@Override
	public void onSuccess() {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure(int code, String msg) {
		handler.sendMessage(handler.obtainMessage(1, code, 0, msg));
	}

	@Override
	public void onCancel() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onResult(int code, String msg) {
		if (code == 0) {
			onSuccess();
		} else {
			handler.sendMessage(handler.obtainMessage(3, code, 0, msg));
		}
	}
}
