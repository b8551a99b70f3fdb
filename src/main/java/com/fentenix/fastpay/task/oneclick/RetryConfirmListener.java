package com.fentenix.fastpay.task.oneclick;

import android.content.DialogInterface;

final class RetryConfirmListener implements DialogInterface.OnClickListener {
	final QueryCallback owner;

	RetryConfirmListener(QueryCallback paramQueryResultList) {
		owner = paramQueryResultList;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.owner.retryCount = 12;
		owner.owner.handler.sendEmptyMessage(2);
	}
}
