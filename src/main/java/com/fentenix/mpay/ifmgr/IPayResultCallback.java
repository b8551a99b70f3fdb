/*
 * Callback interface through which the game receives a payment's result code, signed value and
 * info text.
 */
package com.fentenix.mpay.ifmgr;

/** The pay's result for the game: 1001 paid (with the signed result), 1002 failed, 1003 left, 1004 cancelled. */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
