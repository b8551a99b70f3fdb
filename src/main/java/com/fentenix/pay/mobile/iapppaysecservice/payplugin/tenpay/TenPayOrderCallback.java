/*
 * Receives the pre-order response and chooses the next step. A zero return code records the trade
 * number and launches payment through either the web dialog (pay method 21) or the TenPay service.
 * Return codes -2, -1 and -99 show a network-failure dialog, and any other code shows the server's
 * error message. Both dialogs, once confirmed, hand the return code to TenPayResultHandler, which
 * produces the final result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.dialog.DialogBuilder;

import java.util.HashMap;

final class TenPayOrderCallback implements PayCallback{

	final TenPayLauncher launcher;
	
	TenPayOrderCallback(TenPayLauncher l){
		this.launcher = l;
	}
	
	@Override
	public final void onResult(Object obj) {
		PayResponse4 response = (PayResponse4)obj;
		// A null response is treated as return code -99, so it takes the network-failure path.
		if(null == response){
			response = new PayResponse4();
			response.setRetCode(-99);
		}
		if(response.getRetCode() == 0){
			launcher.tradeNo = response.transId;
			// PayPluginResult.data is a static slot, so it keeps the latest order's trade number
			// and overwrites earlier ones.
			PayPluginResult.data = launcher.tradeNo;
			Logger.logWithTag("tenPayHandler", "handler()", "Entry tenpay ");
			tenPayHandler(response);
		}else if(response.getRetCode() == -2||response.getRetCode() == -1||response.getRetCode() == -99){
			HashMap<String, String> map = new HashMap<>();
			map.put("retcode", "" + response.getRetCode());
			StatsReporter.report("22406", map);
			DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(launcher.activity);
			builder.setTitle("提示").
					setMessage("网络连接失败，请检查网络！").
					setCancelable(false).
					setPositiveButton("确定",new NetworkRetryListener(this,response)).show();
		}else {
			// An empty server message is replaced by a localized string, and ResourceLoader is
			// initialized just before the lookup.
			if(TextUtils.isEmpty(response.errorMsg)){
				ResourceLoader.init(launcher.activity);
				response.errorMsg =  ResourceLoader.getString("pay_network_unconnent");
			}
			HashMap<String, String> map = new HashMap<>();
			map.put("retcode", "msg:" + response.errorMsg);
			StatsReporter.report("22406", map);
			DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(launcher.activity);
			builder.setTitle("提示").
					setMessage(response.errorMsg).
					setCancelable(false).
					setPositiveButton("确定",new ErrorRetryListener(this,response)).show();
		}

	}
	
	private void tenPayHandler(PayResponse4 response) {
		String tokenId = response.payParam;
		Logger.log("call TenPay Plugin");
		StatsReporter.report("22401", null);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token_id", tokenId);
		PayConfigHelper mgr = PayConfigHelper.getInstance(launcher.activity);
		// The merchant id comes from local config; without it an error dialog is shown and this
		// method returns without starting payment.
		String tenPayBargainorId = mgr.getTenPayBargainorId2();
		
		Logger.log("tenPayBargainorId: " + tenPayBargainorId);
		if (!TextUtils.isEmpty(tenPayBargainorId)) {
			map.put("bargainor_id", tenPayBargainorId);
		} else {
			ResourceLoader.init(launcher.activity);
			launcher.showError(ResourceLoader.getString("pay_tenpay_err_data"));
			return;
		}
		// caller carries the host app's package name to the TenPay service.
		map.put("caller", launcher.activity.getPackageName());
		if (launcher.payMethod == 21) {// web版的支付
			StatsReporter.report("22403", null);
			// The token id is appended to the gate URL, and the dialog watches for the configured
			// callback URL to learn the outcome.
			launcher.webDialog = new TenPayWebViewDialog(launcher.activity, TenPayLauncher.wapGateUrl + tokenId);
			launcher.webDialog.setCanceledOnTouchOutside(false);
			launcher.webDialog.setListener(launcher.dialogListener);
			launcher.webDialog.setReturnUrl(PayConfigHelper.getInstance(launcher.activity).getTenPayCallbackUrl());
			launcher.webDialog.show();
			
		} else {// 客户端版的支付
			StatsReporter.report("22402", null);
			// TenPayResultHandler handles what 100 by parsing msg.obj as a JSON string with
			// statusCode, info and result.
			launcher.serviceHelper.pay(map, launcher.handler, 100);
		}
	}

}
