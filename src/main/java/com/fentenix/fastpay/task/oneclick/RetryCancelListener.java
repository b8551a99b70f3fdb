/*
 * Handles the cancel choice in the continue-polling dialog by dropping any pending poll, marking
 * the task finished and reporting onCancel.
 */
package com.fentenix.fastpay.task.oneclick;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnClickListener {

	final QueryCallback owner;

	RetryCancelListener(QueryCallback callback) {
		owner = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.handler.removeMessages(2);
		owner.owner.finished = true;
		owner.owner.queryResult.onCancel();
	}
}
