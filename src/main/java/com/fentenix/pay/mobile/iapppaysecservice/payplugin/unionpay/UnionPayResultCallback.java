/*
 * Handles the UnionPay pre-order response. A zero return code stores the trade number in static
 * fields and opens the UnionPay plugin, using the payParam value as its transaction number.
 * Failures show a confirm dialog whose listener receives this callback and the response.
 * sendCancelResult dispatches message 9999 synchronously on launcher.handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.dialog.DialogBuilder;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

final class UnionPayResultCallback implements PayCallback{

	final UnionPayLauncher launcher;
	
	UnionPayResultCallback(UnionPayLauncher l){
		this.launcher = l;
	}
	
	// 把结果码 10032 回传给结果处理 Handler
	void sendCancelResult(String tradeNo){
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage obj = new PayMessage();
		obj.isPaying = true;
		obj.isBalance = launcher.directPay;
		obj.payType = launcher.payMethod;
		obj.tradeId = tradeNo;
		obj.orderId = launcher.orderId;
		obj.resultCode = 10032;
		message.obj = obj;
		launcher.handler.dispatchMessage(message);
	}
	
	@Override
	public final void onResult(Object o) {
		PayResponse4 response = (PayResponse4)o;
		
		// A null response becomes return code -99 and is handled as a network failure.
		if(null == response){
			response = new PayResponse4();
			response.setRetCode(-99);
		}
		
		if(response.getRetCode() == 0){//回调支付接口
			if(response.getRetCode() == 0){
				upop(response);
			}else{
				Toast.makeText(launcher.activity, "下单失败！", Toast.LENGTH_SHORT).show();
			}
		}else if(response.getRetCode() == -2||response.getRetCode() == -1||response.getRetCode() == -99||response.getRetCode() == 217){
			String msg = "";
			if(response.getRetCode() == 217){
				msg = response.errorMsg;
			}else{
				msg = "网络连接失败，请检查网络！";
			}
			DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(launcher.activity);
			builder.setTitle("提示").
				setMessage(msg).
				setCancelable(false).
				setPositiveButton("确定",new UnionPayNetworkListener(this,response)).show();
		}else {
			// An empty server message falls back to a localized string, and ResourceLoader is
			// initialized before the lookup.
			if(TextUtils.isEmpty(response.errorMsg)){
				ResourceLoader.init(launcher.activity);
				response.errorMsg =  ResourceLoader.getString("pay_network_unconnent");
			}
			DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(launcher.activity);
			builder.setTitle("提示").
					setMessage(response.errorMsg).
					setCancelable(false).
					setPositiveButton("确定",new UnionPayErrorListener(this,response)).show();
		}
	}
	
	private void upop(PayResponse4 response){			
		String tn = response.payParam;
		StatsReporter.report("22102", null);
		// These statics are shared with the rest of the plugin: data gets the transId, code gets
		// channelId (which holds the amount), and flag gets the directPay setting.
		UnionPayLauncher.lastTradeNo  = response.transId;
		PayPluginResult.data = UnionPayLauncher.lastTradeNo;
		PayPluginResult.code =launcher.channelId;
		PayPluginResult.flag = launcher.directPay;
		// tn from payParam is the transaction number the UnionPay plugin is started with, and
		// serverMode is passed as the mode argument.
		UPPayAssistEx.startPayByJAR(launcher.activity, PayActivity.class, null, null,tn,launcher.serverMode);
	}
	
}
