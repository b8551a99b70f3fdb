/*
 * Callback interface giving the game the login dialog's outcome code, a message and the balance.
 */
package com.fentenix.mpay.ifmgr;

/** The login dialog's end for the game: code 0 logged in (with the balance), 2 cancelled, else failed. */
public interface IAccountExCallback {
	void onCallBack(int code, String msg, long balance);
}
