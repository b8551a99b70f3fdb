/*
 * Callback interface through which a login or registration reports its final code and message.
 */
package com.fentenix.mpay.ifmgr;

/** A login's or register's end: code 0 done, 2 cancelled, else failed. */
public interface IAccountCallback {
	void onCallBack(int code, String msg);
}
