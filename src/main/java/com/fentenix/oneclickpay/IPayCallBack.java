/*
 * Callback for the final one-click pay outcome, called from BaseEndSessionActivity.finishPay.
 */
package com.fentenix.oneclickpay;

/**
 * 一键支付结果回调
 */
public interface IPayCallBack {
	/**
	 * @param code PayUtil.ONEKEY_PAY_* 错误码
	 */
	void payfailed(int code, String msg);

	void paysuccess(String orderID);
}
