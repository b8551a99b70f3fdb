/*
 * Maps raw TenPay outcomes to the single final result sent to the launcher's resultHandler.
 * Message 100 carries the TenPay service's JSON reply, and message 1004 carries the order return
 * code passed on by the two retry dialog listeners. Every branch closes the web dialog if it is
 * showing. It then dispatches message 9999 with a PayMessage holding the order number, trade
 * number, pay method and directPay flag. The branches differ only in resultCode and the stats
 * event reported.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class TenPayResultHandler extends Handler{
	final TenPayLauncher launcher;
	
	TenPayResultHandler(TenPayLauncher launcher){
		this.launcher = launcher;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what 100 and 1004 are handled; any other message is ignored after the base handler
		// call.
		switch (msg.what) {
			case 100: {
				// getString throws JSONException when a key is missing, so a reply without
				// statusCode, info or result falls to the catch block and yields 1002.
				String msgStr = (String) msg.obj;
				JSONObject retObject = null;
				try {
					retObject = new JSONObject(msgStr);
					String statusCode = retObject.getString("statusCode");
					String info = retObject.getString("info");
					String result = retObject.getString("result");
					Logger.log("ret = statusCode = " + statusCode + ", info = "
							+ info + ", result = " + result);
					// Result codes by statusCode: "0" gives 1001, "66200003" gives 1003, any other
					// non-empty code shows info in an error dialog and also gives 1003, and an
					// empty code gives 1002.
					if ("0".equals(statusCode)) {// 支付成功
						StatsReporter.report("22404", null);
						Logger.log("TenPay pay finish and start query PayResult");
						//清楚对话框，调到finish页面
						if (launcher.webDialog != null && launcher.webDialog.isShowing()) {
							launcher.webDialog.dismiss();
						}
						Message resultMessage = Message.obtain();
						resultMessage.what = 9999;
						PayMessage obj = new PayMessage();
						obj.isPaying = true;

						obj.isBalance = launcher.directPay;
						obj.payType = launcher.payMethod;
						obj.tradeId = launcher.tradeNo;
						obj.orderId= launcher.orderNo;
						obj.resultCode =1001;
						resultMessage.obj = obj;
						// dispatchMessage delivers synchronously, so the caller's handler runs
						// inside this handleMessage call.
						launcher.resultHandler.dispatchMessage(resultMessage);
					} else if ("66200003".equals(statusCode)) {
						HashMap<String, String> map = new HashMap<>();
						map.put("retcode", statusCode);
						StatsReporter.report("22406", map);
						//清楚对话框，调到finish页面
						if (launcher.webDialog != null && launcher.webDialog.isShowing()) {
							launcher.webDialog.dismiss();
						}
						Message resultMessage = Message.obtain();
						resultMessage.what = 9999;
						PayMessage obj = new PayMessage();
						obj.isPaying = true;
						obj.isBalance = launcher.directPay;
						obj.payType = launcher.payMethod;
						obj.tradeId = launcher.tradeNo;
						obj.orderId= launcher.orderNo;
						obj.resultCode =1003;
						resultMessage.obj = obj;
						launcher.resultHandler.dispatchMessage(resultMessage);
					} else if (!"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)) {// 其他错误
						StatsReporter.report("22407", null);
						// The error dialog is shown before the result is dispatched, so the caller
						// receives 1003 while that dialog is still up.
						launcher.showError(info);
						//清楚对话框，调到finish页面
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
						obj.resultCode =1003;
						resultMessage.obj = obj;
						launcher.resultHandler.dispatchMessage(resultMessage);
					} else {
						HashMap<String, String> map = new HashMap<>();
						map.put("retcode", statusCode);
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
				} catch (JSONException e) {
					// Also reached when msg.obj is not valid JSON; the result is then 1002.
					e.printStackTrace();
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
			}
			break;
			case 1004:
				// Example: retcode -1 arrives through NetworkRetryListener and maps to 10032,
				// while a server rejection with retcode 5 arrives through ErrorRetryListener and
				// maps to 1002.
				Integer code = (Integer) msg.obj;
				// Network-type codes, plus 10032 and 217, all collapse into result 10032; every
				// other code becomes 1002.
				if (code == -2
						|| code == -1
						|| code == -99
						|| code == 10032
						|| code == 217) {
					//清楚对话框，调到finish页面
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
					obj.resultCode =10032;
					resultMessage.obj = obj;
					launcher.resultHandler.dispatchMessage(resultMessage);
				} else {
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
				break;
		}
	}

}
