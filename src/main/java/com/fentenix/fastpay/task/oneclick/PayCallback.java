/*
 * Maps a single pay-result query to a PayListener code. Status O gives 0, D (still processing)
 * gives 98, and W, F or any other status gives -1. Any request failure gives -2.
 */
package com.fentenix.fastpay.task.oneclick;

import android.text.TextUtils;

import com.fentenix.fastpay.f.response.QueryResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;

final class PayCallback implements ResultCallback {

	final PayQueryTask owner;
	final PayListener response;

	PayCallback(PayQueryTask task, PayListener listener) {
		owner = task;
		response = listener;
	}

	@Override
	public final void onFailure(int code, String msg) {
		// A failed query always reports -2 whatever code arrives; an empty message is replaced
		// with the network-error text.
		if (TextUtils.isEmpty(msg))
			msg = "网络连接失败，请检查网络！";
		response.onResult(-2,msg );
	}

	@Override
	public final void onSuccess(Object queryResponse) {
		// Casts the success object to QueryResponse; any other type throws ClassCastException.
		QueryResponse result = (QueryResponse) queryResponse;
		if ("W".equals(result.orderStatus))
			response.onResult(-1, "订单状态异常");

			
		else if ("D".equals(result.orderStatus)) {
			response.onResult(98, "订单正在处理中");
		}
		
		else if ("F".equals(result.orderStatus)) {
			String msg = result.errorMsg;
			if (TextUtils.isEmpty(msg)) {
				msg = "订单支付失败";
			}
			response.onResult(-1, msg);
		}
		
		else if ("O".equals(result.orderStatus))
			response.onResult(0, "订单支付成功");
		else
			response.onResult(-1, "支付失败，状态未实现");

	}
}
