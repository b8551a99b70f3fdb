/*
 * Turns the reply to a pay-result query into the next step: another attempt posted on the host's
 * handler, a confirm dialog whose click listeners in this package decide, or a report to the
 * payment callback. onResponse branches on the return code, and codes 0 and 317 continue in
 * handleQueryResult, which branches on payStatus. Retry state lives on the host PayResultQuery and
 * is shared with the listeners: each automatic retry decrements remainingTimes and posts message 2
 * after delayMillis, and at zero the user is asked instead. Before each dialog and each callback
 * report made here, a stats event is picked from the application's current pay type; unlisted
 * types report none.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayQueryResponse;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;

import java.util.HashMap;
import java.util.Map;

/*package*/ final class PayQueryHandler extends ProgressDialogCallback {
	/**
	 * Passed unchanged as the second argument of every callback report, including those the dialog
	 * listeners make through this field.
	 */
	final String orderId;
	final PayResultCallback callback;
	/**
	 * Supplies the activity for dialogs, toasts and resources, plus the retry state
	 * (remainingTimes, maxTimes, delayMillis, handler) that the click listeners also read and
	 * reset.
	 */
	final PayResultQuery host;
	/**
	 * When true the timeout dialogs use the charge-result message instead of the pay-result one.
	 */
	final boolean isCharge;

	/**
	 * dismissDialog, used here and by the cancel listeners, is not defined in this class, so it
	 * comes from the superclass that receives the activity and progress message.
	 */
	PayQueryHandler(PayResultQuery parent, Activity activity, String progressMessage, PayResultCallback callback, String orderId, boolean isCharge ) {
		super(activity, progressMessage);

		host = parent;
		this.callback = callback;
		this.orderId = orderId;
		this.isCharge = isCharge;
	}

	/**
	 * Branches on the return code. 0 goes to handleQueryResult, and 99 is treated as still pending
	 * via showTimeoutDialog. -1, -2 and -99 retry or ask the user, and 317 is routed through
	 * handleQueryResult's 317 branch. Any other code toasts an error and reports 10032 with code
	 * 0. The casts require a PayQueryResponse for codes 0, 99 and 317.
	 */
	@Override
	public final void onResponse(BaseResponse resp) {
		Logger.log("pay response = " + resp.toString());
		Logger.log("pay response.getRetCode() = " + resp.getRetCode());
		if (resp.getRetCode() == 0) {
			handleQueryResult((PayQueryResponse) resp);
		} else if (resp.getRetCode() == 99) {
			showTimeoutDialog(((PayQueryResponse) resp).balance);
		} else if (resp.getRetCode() == -2 || resp.getRetCode() == -1 || resp.getRetCode() == -99 ) {		// request failed: retry while attempts remain, then ask the user
			// For example, with remainingTimes at 2, two failures in a row each post message 2
			// after delayMillis, and a third failure falls through to the dialog.
			if (host.remainingTimes > 0) {
				host.remainingTimes--;
				host.handler.sendEmptyMessageDelayed(2, host.delayMillis);
				return;
			}
			int mCurPayType = MyApplication.getInstance().mCurPayType;
			switch(mCurPayType){
			case 1:
				StatsReporter.report("22343", null);
				break;
			case 2:
				StatsReporter.report("22643", null);
				break;
			case 8:
				StatsReporter.report("22743", null);
				break;
			case 9:
				StatsReporter.report("22443", null);
				break;
			case 15:
				StatsReporter.report("22543", null);
				break;
			case 20:
				StatsReporter.report("22343", null);
				break;
			case 21:
				StatsReporter.report("22443", null);
				break;
			case 22:
				StatsReporter.report("22143", null);
				break;
			}    
			// ReconnectClickListener refills the retry count and CancelClickListener ends the flow
			// with 1004.
			DialogBuilder.ConfirmDialogBuilder dialog = new DialogBuilder.ConfirmDialogBuilder(host.activity);
			dialog.setTitle("提示").setCancelable(false).setPositiveButton("确定", new ReconnectClickListener(this))
			.setNegativeButton("取消", new CancelClickListener(this));
			if(!isCharge){
				ResourceLoader.init(host.activity);
				dialog.setMessage(ResourceLoader
						.getFormattedString("pay_query_payresult_time_out", new Object[0]));
			}else{
				ResourceLoader.init(host.activity);
				dialog.setMessage(ResourceLoader
						.getFormattedString("pay_query_chargeresult_time_out", new Object[0]));
			}
			
			dialog.show();

		} else if (resp.getRetCode() == 317) {
			// payStatus is overwritten so the 317 branch runs whatever status the response body
			// carried.
			PayQueryResponse r = (PayQueryResponse) resp;
			r.payStatus = 317;
			handleQueryResult(r);
		} else {
			// The return code is sent along with the stats event so the failing value is recorded.
			Map<String, String> business_report = new HashMap<String, String>();
			business_report.put("retcode", resp.getRetCode() + "");
			int mCurPayType = MyApplication.getInstance().mCurPayType;
			switch(mCurPayType){
			case 1:
				StatsReporter.report("22346", business_report);
				break;
			case 2:
				StatsReporter.report("22646", business_report);
				break;
			case 8:
				StatsReporter.report("22746", business_report);
				break;
			case 9:
				StatsReporter.report("22446", business_report);
				break;
			case 15:
				StatsReporter.report("22546", business_report);
				break;
			case 20:
				StatsReporter.report("22346", business_report);
				break;
			case 21:
				StatsReporter.report("22446", business_report);
				break;
			case 22:
				StatsReporter.report("22146", business_report);
				break;
			}   
			// An empty errorMsg is replaced with the pay_network_unconnent resource before the
			// toast reads it through getErrorMessage.
			if( TextUtils.isEmpty(resp.errorMsg)){
				ResourceLoader.init(host.activity);
				resp.errorMsg = ResourceLoader
						.getString("pay_network_unconnent");
			}
			Toast.makeText(host.activity, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
			// The progress dialog is closed before the callback report that ends this path.
			dismissDialog();
			callback.onPayResult(10032, orderId, 0);
		}
	}
	/**
	 * Shared by return code 99 and payStatus 0 or 99, it spends the same remainingTimes budget as
	 * failed requests. Its dialog pairs RetryClickListener with CancelWithCodeListener, which
	 * hands balance to the callback instead of 0.
	 */
	private void showTimeoutDialog(final int balance) {
		if (host.remainingTimes > 0) {
			host.remainingTimes--;
			host.handler.sendEmptyMessageDelayed(2, host.delayMillis);
			return;
		}
		int mCurPayType = MyApplication.getInstance().mCurPayType;
		switch(mCurPayType){
		case 1:
			StatsReporter.report("22343", null);
			break;
		case 2:
			StatsReporter.report("22643", null);
			break;
		case 8:
			StatsReporter.report("22743", null);
			break;
		case 9:
			StatsReporter.report("22443", null);
			break;
		case 15:
			StatsReporter.report("22543", null);
			break;
		case 20:
			StatsReporter.report("22343", null);
			break;
		case 21:
			StatsReporter.report("22443", null);
			break;
		case 22:
			StatsReporter.report("22143", null);
			break;
		}    
		DialogBuilder.ConfirmDialogBuilder dialog = new DialogBuilder.ConfirmDialogBuilder(host.activity);
		dialog.setTitle("提示").setCancelable(false).setPositiveButton("确定", new RetryClickListener(this))
		.setNegativeButton("取消", new CancelWithCodeListener(this, balance));
		if(!isCharge){
			ResourceLoader.init(host.activity);
			dialog.setMessage(ResourceLoader
					.getFormattedString("pay_query_payresult_time_out", new Object[0]));
		}else{
			ResourceLoader.init(host.activity);
			dialog.setMessage(ResourceLoader
					.getFormattedString("pay_query_chargeresult_time_out", new Object[0]));
		}

		dialog.show();
	}
	/**
	 * Branches on payStatus, not on the return code. 0 and 99 are pending, 1 reports 1001 with the
	 * balance, and 317 toasts resultMessage and reports 10032 with the balance. Any other status
	 * shows the result description in a dialog whose ResultClickListener makes the final report.
	 */
	private void handleQueryResult(PayQueryResponse resp){
		// On null nothing is reported and the progress dialog is left as it is.
		if (resp == null) {
			return;
		}
		int retCode = resp.payStatus;
		Logger.logMethod("PayActivity", "queryPayResult()", "query pay result: " 
				+ retCode + "(0 - 等待支付结果回调,  1 - 订单支付成功, 2 - 支付失败, 3 - ABS内部失败, 99:Continue, 317)");
		Logger.log("query payresult it user's balance:" + resp.balance);
		// Filled with the status and resultMessage only on the reporting branches; the pending
		// branch leaves it empty.
		Map<String, String> business_report = new HashMap<String, String>();
		int mCurPayType = MyApplication.getInstance().mCurPayType;
		switch (retCode) {
		case 0:
		case 99:
			// result still pending: query again or let the user decide
			showTimeoutDialog(resp.balance);
			break;
		case 1:
			business_report.put("retcode", retCode + "");
			business_report.put("msg", resp.resultMessage);
			switch(mCurPayType){
			case 1:
				StatsReporter.report("22346", business_report);
				break;
			case 2:
				StatsReporter.report("22646", business_report);
				break;
			case 8:
				StatsReporter.report("22746", business_report);
				break;
			case 9:
				StatsReporter.report("22446", business_report);
				break;
			case 15:
				StatsReporter.report("22546", business_report);
				break;
			case 20:
				StatsReporter.report("22346", business_report);
				break;
			case 21:
				StatsReporter.report("22446", business_report);
				break;
			case 22:
				StatsReporter.report("22146", business_report);
				break;
			}    
			dismissDialog();
			callback.onPayResult(1001, orderId, resp.balance);
			break;
		case 317:
			business_report.put("retcode", retCode + "");
			business_report.put("msg", resp.resultMessage);
			switch(mCurPayType){
			case 1:
				StatsReporter.report("22346", business_report);
				break;
			case 2:
				StatsReporter.report("22646", business_report);
				break;
			case 8:
				StatsReporter.report("22746", business_report);
				break;
			case 9:
				StatsReporter.report("22446", business_report);
				break;
			case 15:
				StatsReporter.report("22546", business_report);
				break;
			case 20:
				StatsReporter.report("22346", business_report);
				break;
			case 21:
				StatsReporter.report("22446", business_report);
				break;
			case 22:
				StatsReporter.report("22146", business_report);
				break;
			}  
			dismissDialog();   
			Toast.makeText(host.activity, resp.resultMessage,Toast.LENGTH_SHORT).show();
			callback.onPayResult(10032, orderId,
					resp.balance);
			break;
		default:
			business_report.put("retcode", retCode + "");
			business_report.put("msg", resp.resultMessage);
			switch(mCurPayType){
			case 1:
				StatsReporter.report("22346", business_report);
				break;
			case 2:
				StatsReporter.report("22646", business_report);
				break;
			case 8:
				StatsReporter.report("22746", business_report);
				break;
			case 9:
				StatsReporter.report("22446", business_report);
				break;
			case 15:
				StatsReporter.report("22546", business_report);
				break;
			case 20:
				StatsReporter.report("22346", business_report);
				break;
			case 21:
				StatsReporter.report("22446", business_report);
				break;
			case 22:
				StatsReporter.report("22146", business_report);
				break;
			}   
			// The progress dialog closes before the result dialog appears, so ResultClickListener
			// only has to dismiss its own dialog.
			dismissDialog();   
			String dialogMsg = resp.getResultDescription();
			DialogBuilder.ConfirmDialogBuilder confirmDialogBuilder = new DialogBuilder.ConfirmDialogBuilder(host.activity);
			confirmDialogBuilder.setTitle("提示").setMessage(dialogMsg)
			.setCancelable(false).setSingleButton("确定", new ResultClickListener(this, retCode, resp)).show();
		}
	}
}
