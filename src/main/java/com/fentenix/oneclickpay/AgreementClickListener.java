/*
 * Click handler that opens a dialog showing the one-click pay agreement layout, closed by its
 * single button.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 显示一键支付协议
 */
final class AgreementClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	AgreementClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The layout id is looked up by name at runtime, so renaming that resource fails only when
		// clicked; a null button listener just dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle("一键支付协议")
				.setView(LayoutInflater.from(activity).inflate(
						ResourceUtil.getLayoutId(activity, "fentenix_oneclickpay_layout_pay_agreement"), null))
				.setPositiveButton("确定", null).show();
	}
}
