/*
 * Decides after each polling reply whether to retry, stop or ask the user. Status D schedules
 * another query while retries remain, then shows a dialog. F, O, any other status and request
 * failures cancel pending polls, mark the task finished and report to the QueryListener.
 */
package com.fentenix.fastpay.task.oneclick;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.f.response.QueryResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;

final class QueryCallback implements ResultCallback {

	final PayQueryTask owner;

	QueryCallback(PayQueryTask task) {
		owner = task;
	}

	@Override
	public final void onFailure(int code, String msg) {
		// Removing pending message 2 and setting finished together stop any scheduled poll from
		// sending after a final result.
		owner.handler.removeMessages(2);
		owner.finished = true;
		owner.queryResult.onFailure(code,msg);
	}

	/**
	 * 查询订单接口返回信息
	 */
	@Override
	public final void onSuccess(Object queryResponse) {
		QueryResponse result = (QueryResponse) queryResponse;
		if ("D".equals(result.orderStatus)) {
			if (owner.retryCount > 0) {
				owner.retryCount--;
				Logger.debug("QueryPayResult", "requestCount ======= " + owner.retryCount);
				owner.handler.sendEmptyMessageDelayed(2, owner.intervalMs);
				return;
			}

			// Built with the Activity passed to PayQueryTask and not cancelable, so polling waits
			// until the user chooses.
			new AlertDialog.Builder(owner.context).setCancelable(false)
					.setMessage("是否继续查询支付结果?")
					.setNegativeButton("确定", new RetryConfirmListener(this))
					.setNeutralButton("取消", new RetryCancelListener(this)).show();
		} else if ("F".equals(result.orderStatus)) {
			owner.handler.removeMessages(2);
			owner.finished = true;
			String msg = result.errorMsg;
			if (TextUtils.isEmpty(msg)) {
				msg = "订单支付失败";
			}
			owner.queryResult.onFailure(-1,msg);
		} else if ("O".equals(result.orderStatus)) {
			owner.handler.removeMessages(2);
			owner.finished = true;
			owner.queryResult.onSuccess();
		} else {
			owner.handler.removeMessages(2);
			owner.finished = true;
			owner.queryResult.onFailure(-1,"支付失败，状态未实现");
		}
	}
}
