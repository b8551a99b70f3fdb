/*
 * Base activity giving one-click pay screens one exit path. Back shows a non-cancelable confirm
 * dialog, and confirming ends the payment as cancelled. endPay runs EndSessionCommand once, and
 * however that completes it closes the screen and reports through the global PayUtil.mPayCallBack.
 * Subclasses override the empty hooks to add behavior.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.EndSessionCommand;

/**
 * 一键支付界面基类：返回时询问是否离开，离开或支付结束时结束会话，再通知 IPayCallBack
 */
public abstract class BaseEndSessionActivity extends Activity {

	/**
	 * Set by the first endPay and never reset, so every later call on the same activity is
	 * ignored.
	 */
	private boolean ending = false;

	@Override
	public void onBackPressed() {
		// The hook runs before the dialog; super.onBackPressed is never called, so back alone
		// never closes the screen.
		onBack();
		new AlertDialog.Builder(this).setCancelable(false).setMessage("确定要放弃本次支付吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onSureToEscape();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onCancelToEscape();
					}
				}).show();
	}

	// 返回
	public void onBack() {
	}

	// 确定离开
	public void onSureToEscape() {
		onExitConfirmed();
	}

	// 取消离开
	public void onCancelToEscape() {
		onExitCancelled();
	}

	public void onExitConfirmed() {
		endPay(PayUtil.ONEKEY_PAY_CANCEL, "用户取消支付");
	}

	public void onExitCancelled() {
	}

	/**
	 * 结束会话（EndSession），之后关闭界面并把结果交给 IPayCallBack
	 */
	final void endPay(final int code, final String msg) {
		if (ending) {
			return;
		}
		ending = true;
		// The same code and message are reported whether ending the session succeeds or fails;
		// only the timing waits for the server's answer.
		EndSessionCommand.execute(this, Constants.GATEWAY_URL, new ResultCallback() {
			public void onSuccess(Object response) {
				finishPay(code, msg);
			}

			public void onFailure(int failure, String failureMsg) {
				finishPay(code, msg);
			}
		});
	}

	private void finishPay(int code, String msg) {
		// Finishes before notifying; with no callback registered the result is dropped.
		finish();
		IPayCallBack callBack = PayUtil.mPayCallBack;
		if (callBack == null) {
			return;
		}
		// Only ONEKEY_PAY_SUCCESS reports the global PayUtil.morderID; every other code goes to
		// payfailed with the given message.
		if (code == PayUtil.ONEKEY_PAY_SUCCESS) {
			callBack.paysuccess(PayUtil.morderID);
		} else {
			callBack.payfailed(code, msg);
		}
	}
}
