/*
 * Starts a UnionPay payment by sending a pre-order request through PayManager.
 * UnionPayResultCallback receives the response and launches the UnionPay plugin with the returned
 * transaction number.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.protocol.request.PayRequest3;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;

/**
 * 请求后台预下单，并发起银联支付
 *
 */
public final class UnionPayLauncher {
	
	/**
	 * Static, so it holds the trade number of the most recent UnionPay order across launcher
	 * instances; UnionPayResultCallback writes it.
	 */
	public static String lastTradeNo = "";

	Activity activity;
	Handler handler;
	boolean directPay;
	private String productName;
	String orderId;
	int channelId;
	private String extraInfo;
	int payMethod;
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	String serverMode = "00";
	
	public UnionPayLauncher(Activity act,String extraInfo,boolean directPay,int amount,String orderNo,String orderName,int payMethod,Handler handler){
		this.activity = act;
		this.directPay = directPay;
		this.productName = orderName;
		this.orderId = orderNo;
		// The amount argument is kept as channelId and later sent as both payScene and channelId.
		this.channelId = amount;
		this.extraInfo = extraInfo;
		this.payMethod = payMethod;
		this.handler = handler;
	}
	
	/*
	 * 从服务器获取tn
	 */
	public final void start(){
		PayRequest3 payRequest = new PayRequest3();
		payRequest.orderId = orderId;
		if(!directPay){
			payRequest.orderId = orderId;
			payRequest.userInfo = productName;
			payRequest.code = PayManager.currentCode;
		}
		
		payRequest.payScene = channelId;
		payRequest.goodsDesc = extraInfo;
		payRequest.channelId = channelId;
		payRequest.payType = payMethod;		
		PayManager manager = new PayManager();
		manager.startChargePay(activity,directPay,payRequest,new UnionPayResultCallback(this));
	}
}
