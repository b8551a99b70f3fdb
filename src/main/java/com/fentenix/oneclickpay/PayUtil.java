/*
 * Starts one-click payment: pay stores the callback and order id in static fields for the rest of
 * the flow, reports an order error when the id is empty, and otherwise opens SplashActivity with
 * the id in the PAY_ORDER extra; setGroupID only forwards a value to Analytics.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class PayUtil {
	// 支付成功
	public static int ONEKEY_PAY_SUCCESS = 0;
	// 没有传orderID
	public static int ONEKEY_PAY_ORDER_ERROR = 1;
	// 用户取消支付
	public static int ONEKEY_PAY_CANCEL = 2;
	// 连连卡支付插件初始化错误
	public static int  ONEKEY_PAY_LL_INIT_ERROR = 3;
	// 支付失败
	public static int ONEKEY_PAY_PAY_ERROR = 4;
	// 查询支付结果失败
	public static int ONEKEY_PAY_QUERY_PAY_ERROR = 5;
	/**
	 * Intent 中传递 orderID 的键
	 */
	public static final String PAY_ORDER = "payorder";

	/**
	 * @category 设置支付的回调
	 */
	public static IPayCallBack mPayCallBack;

	/**
	 * 保存orderID
	 */
	public static String morderID;
	/**
	 * @category 开始支付
	 * @param activity
	 *            上下文
	 * @param orderID
	 *            orderID是支付后台下单之后返回的orderID
	 * @param payCallBack
	 *            支付的回调
	 */
	public void pay(Activity activity, String orderID, IPayCallBack payCallBack) {
		// Both statics are overwritten on every call, including one that is then rejected for an
		// empty order id.
		mPayCallBack = payCallBack;
		morderID = orderID;
		// 开发的时候 没有传orderId 不能调支付 列出错误码
		if (mPayCallBack != null) {
			// TextUtils.isEmpty counts both null and "" as a missing order id.
			if (TextUtils.isEmpty(morderID)) {
				mPayCallBack.payfailed(ONEKEY_PAY_ORDER_ERROR, "orderID 不能为空");
				return;
			}
			Intent start = new Intent(activity, SplashActivity.class);
			start.putExtra(PAY_ORDER, orderID);
			activity.startActivity(start);
		}
	}
	
	/**
	 * @category 设置用户群分组
	 * @param groupId 用户群分组
	 */
	public void setGroupID(String groupId) {
		Analytics.groupId = groupId;
	}

}
