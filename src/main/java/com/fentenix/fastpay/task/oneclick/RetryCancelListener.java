package com.fentenix.fastpay.task.oneclick;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnClickListener {

	final QueryCallback owner;

	RetryCancelListener(QueryCallback paramQueryResultList) {
		owner = paramQueryResultList;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.owner.handler.removeMessages(2);
		owner.owner.finished = true;
		owner.owner.queryResult.onCancel();
	}
}
