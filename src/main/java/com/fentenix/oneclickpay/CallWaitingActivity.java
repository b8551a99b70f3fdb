/*
 * Waiting screen that creates a PaymentQuery bound to this activity and a CallWaitingHandler. It
 * attaches the confirm and query click listeners and copies the order extra into the query. Dialog
 * id 3 is prepared as a non-cancelable progress dialog with a processing message.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.fastpay.util.ResourceUtil;

public class CallWaitingActivity extends BaseEndSessionActivity {

	PaymentQuery paymentQuery;

	private Handler handler = new CallWaitingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		setContentView(ResourceUtil.getLayoutId(this,
				"fentenix_oneclickpay_layout_call_waiting"));
		super.onCreate(savedInstanceState);

		paymentQuery = new PaymentQuery(this, handler);

		Button confirmButton = (Button) findViewById(ResourceUtil
				.getId(this, "confirm"));
		confirmButton.setOnClickListener(new ConfirmClickListener2(this));

		TextView queryTextView = (TextView) findViewById(ResourceUtil.getId(
				this, "query"));
		queryTextView.setOnClickListener(new QueryClickListener(this));

		// The order is assigned at the end of onCreate, which still comes before any click can be
		// handled.
		paymentQuery.order = (String) getIntent().getSerializableExtra(
				"order");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id returns a new ProgressDialog; only id 3 is customised in onPrepareDialog.
		switch (id) {
			case 3:
				return new ProgressDialog(this);
		}
		return new ProgressDialog(this);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 3:

				ProgressDialog progressDialog = ((ProgressDialog) dialog);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("正在处理中,请稍候...");
				break;

			default:
				super.onPrepareDialog(id, dialog);
		}
	}
}
