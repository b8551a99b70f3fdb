/*
 * Handles the confirm choice in the continue-polling dialog by restoring the retry budget to 12
 * and posting an immediate poll, so a full round starts again.
 */
package com.fentenix.fastpay.task.oneclick;

import android.content.DialogInterface;

final class RetryConfirmListener implements DialogInterface.OnClickListener {
	final QueryCallback owner;

	RetryConfirmListener(QueryCallback callback) {
		owner = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.retryCount = 12;
		owner.owner.handler.sendEmptyMessage(2);
	}
}
