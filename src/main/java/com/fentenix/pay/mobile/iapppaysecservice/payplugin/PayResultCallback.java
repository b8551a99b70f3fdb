/*
 * The result of one pay, passed to the screen with its trade id and the balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/** A pay's result: code 1001 paid, 1002 failed, 1003 left, 1004 cancelled; the trade and balance. */
public interface PayResultCallback {
	void onPayResult(int code, String tradeId, int balance);
}
