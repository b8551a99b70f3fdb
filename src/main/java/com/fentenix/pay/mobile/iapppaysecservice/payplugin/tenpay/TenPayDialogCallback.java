/*
 * Turns the outcome of the web checkout dialog into one final result for the caller. Each callback
 * reports a stats event and closes the dialog if it is still showing. It then dispatches message
 * 9999 with a PayMessage built from the launcher's order number, trade number, pay method and
 * directPay flag. Only the result code differs: 1001 on success, 1002 on a page error or a
 * non-user exit, and 10031 when the user backs out.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;

import java.util.HashMap;

final class TenPayDialogCallback implements TenPayWebViewDialog.Listener {

	final TenPayLauncher launcher;
	
	TenPayDialogCallback(TenPayLauncher launcher){
		this.launcher = launcher;
	}
	
	@Override
	public final void onSuccess() {// 充值成功
		StatsReporter.report("22404", null);
		if (launcher.webDialog != null && launcher.webDialog.isShowing()) {
			launcher.webDialog.dismiss();
		}
		Message resultMessage = Message.obtain();
		resultMessage.what = 9999;
		PayMessage obj = new PayMessage();
		obj.isPaying = true;
		obj.isBalance= launcher.directPay;
		obj.payType = launcher.payMethod;
		obj.tradeId = launcher.tradeNo;
		obj.orderId= launcher.orderNo;
		obj.resultCode =1001;
		resultMessage.obj = obj;
		// dispatchMessage runs the caller's handler synchronously on this thread instead of
		// queueing, so the result is handled before this method returns.
		launcher.resultHandler.dispatchMessage(resultMessage);
	}

	@Override
	public final void onError(String errMsg) {// 充值失败
		HashMap<String, String> map = new HashMap<>();
		// The page error text is reported with a msg: prefix, the same form TenPayOrderCallback
		// uses for server error messages.
		map.put("retcode", "msg:" + errMsg);
		StatsReporter.report("22406", map);
		if (launcher.webDialog != null && launcher.webDialog.isShowing()) {
			launcher.webDialog.dismiss();
		}
		Message resultMessage = Message.obtain();
		resultMessage.what = 9999;
		PayMessage obj = new PayMessage();
		obj.isPaying = true;
		obj.isBalance= launcher.directPay;
		obj.payType = launcher.payMethod;
		obj.tradeId = launcher.tradeNo;
		obj.orderId= launcher.orderNo;
		obj.resultCode =1002;
		resultMessage.obj = obj;
		launcher.resultHandler.dispatchMessage(resultMessage);
	}

	@Override
	public final void onExit(boolean isUserCancel) { // 退出支付
		StatsReporter.report("22407", null);
		int result = 1002;
		// isUserCancel is true only when the back key is pressed with no page history left; the
		// return-URL intercept passes false.
		if (isUserCancel) {
			StatsReporter.report("22440", null);
			MyApplication.getInstance().mConfirmFrom = 1;
			result = 10031;
		}
		if (launcher.webDialog != null && launcher.webDialog.isShowing()) {
			launcher.webDialog.dismiss();
		}
		Message resultMessage = Message.obtain();
		resultMessage.what = 9999;
		PayMessage obj = new PayMessage();
		obj.isPaying = true;
		obj.isBalance= launcher.directPay;
		obj.payType = launcher.payMethod;
		obj.tradeId = launcher.tradeNo;
		obj.orderId= launcher.orderNo;
		obj.resultCode =result;
		resultMessage.obj = obj;
		launcher.resultHandler.dispatchMessage(resultMessage);
	}
	
}
