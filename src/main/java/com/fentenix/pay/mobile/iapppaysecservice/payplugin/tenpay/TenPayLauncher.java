/*
 * Starts a TenPay payment by sending a pre-order request through PayManager. TenPayOrderCallback
 * then opens either the web checkout dialog or the installed TenPay service. Fields are
 * package-private so the callback, TenPayResultHandler and TenPayDialogCallback can read the order
 * data and write tradeNo and webDialog. Outcomes reach the caller as message 9999 on
 * resultHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.protocol.request.PayRequest3;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.dialog.DialogBuilder;
import com.tenpay.android.service.TenpayServiceHelper;

/**
 * 向后台下预单并发起财付通支付，支付结果通过 resultHandler 回传
 *
 */
public final class TenPayLauncher {

	Activity activity;
	boolean directPay;							
	String orderNo;								
	private String productName;					
	private int amount;
	int payMethod;
	private String extraInfo;
	Handler resultHandler;				
	TenpayServiceHelper serviceHelper;	
	TenPayWebViewDialog webDialog;				
	/**
	 * Handler() binds to the looper of the thread that builds this launcher, so construction must
	 * happen on a thread with a looper; the service pay call reports back here with what 100.
	 */
	protected Handler handler = new TenPayResultHandler(this);
	TenPayWebViewDialog.Listener dialogListener = new TenPayDialogCallback(this);
	
	/**
	 * Set from the order response's transId before paying; it stays null in any result sent when
	 * the order step fails.
	 */
	String tradeNo;
	/** the WAP pay gate (a setting) */
	public static String wapGateUrl = "https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=";
	
	public TenPayLauncher(Activity act,String extraInfo,boolean directPay,int amount,String orderNo,String orderName,int payMethod,Handler handler){
		this.activity = act;
		this.directPay = directPay;
		this.productName = orderName;
		this.orderNo = orderNo;
		this.amount = amount;
		this.extraInfo = extraInfo;
		this.payMethod = payMethod;
		this.resultHandler = handler;
		serviceHelper = new TenpayServiceHelper(act);
	}
	
	final void showError(String msg){
		DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(activity);
		builder.setTitle("提示").
				setMessage(msg).
				setCancelable(false).
				setPositiveButton("确定",new ErrorDialogListener(this)).show();
	}

	private void sendOrderRequest(){
		PayRequest3 payRequest = new PayRequest3();
		payRequest.orderId = orderNo;
		if(!directPay){
			payRequest.orderId = orderNo;
			payRequest.userInfo = productName;
			payRequest.code = PayManager.currentCode;
		}
		// The amount argument is sent both as channelId and as payScene.
		payRequest.channelId = amount;
		payRequest.payScene = amount;
		payRequest.goodsDesc = extraInfo;
		payRequest.payType = payMethod;
		PayManager manager = new PayManager();
		manager.startChargePay(activity,directPay,payRequest,new TenPayOrderCallback(this));
	}
	
	public final void start(){
		Logger.log("Entry TenPay pay");
		// 支付方式 9 需要先安装财付通服务
		if(payMethod == 9){
			// If the service is missing, only the installer is launched and this call sends no
			// order.
			if(serviceHelper.isTenpayServiceInstalled()){
				sendOrderRequest();
			}else{
				serviceHelper.installTenpayService();
			}
		}else{
			sendOrderRequest();
		}
	}
}
