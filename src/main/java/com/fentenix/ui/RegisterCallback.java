/*
 * After registration, codes 0 and 2 return the charge view's host to its previous page; other
 * codes leave it as is.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class RegisterCallback implements IAccountCallback
{
	final PayResultListener payResultListener;

	RegisterCallback(PayResultListener payResultListener)
	{
		this.payResultListener = payResultListener;
	}

	public final void onCallBack(int code, String arg)
	{
		if (code == 0 || code == 2)
			this.payResultListener.chargeView.payHost.showPrevious();
	}
}
