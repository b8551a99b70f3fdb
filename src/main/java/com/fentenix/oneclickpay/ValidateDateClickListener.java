/*
 * Opens a dialog for the card expiry and stores the month and year on the unbind-card form.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 输入有效期（月、年），回填为 MM/YY
 */
final class ValidateDateClickListener implements View.OnClickListener {
	final BaseUnbindCardActivity activity;

	ValidateDateClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new view is inflated for each tap, so the dialog always opens with empty fields.
		final View dateView = LayoutInflater.from(activity).inflate(
				ResourceUtil.getLayoutId(activity, "fentenix_oneclickpay_layout_date_view"), null);
		new AlertDialog.Builder(activity).setTitle("有效期").setView(dateView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String month = text(dateView, "date_month"), year = text(dateView, "date_year");
						// Only the length is checked, two characters for the month and four for
						// the year, and a wrong length shows a toast and stores nothing.
						if (month.length() != 2 || year.length() != 4) {
							Toast.makeText(activity, "请输入有效期", Toast.LENGTH_SHORT).show();
							return;
						}
						// The month and full year are stored apart from the shown text, which
						// keeps only the year's last two characters.
						activity.expiryMonth = month;
						activity.expiryYear = year;
						// Setting this text fires ValidateDateTextWatcher, which refreshes the pay
						// button.
						activity.validateDateText.setText(month + "/" + year.substring(2));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Reads the trimmed text of one of the dialog's boxes, found by resource name.
	 */
	private String text(View dateView, String id) {
		return ((EditText) dateView.findViewById(ResourceUtil.getId(activity, id))).getText().toString().trim();
	}
}
