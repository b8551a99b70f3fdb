/*
 * The base activity for the SDK's pages. It registers with Caldetra's instance on create and
 * unregisters on destroy, and offers helpers for the toolbar back button, alert dialogs, toasts
 * and a single loading dialog. The loading dialog is created on first use and reused after that.
 */
package cn.caldetra.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.caldetra.dialog.CommonProgressDialog;
import cn.caldetra.sdk.Caldetra;

/**
 * SDK 页面的基类：标题栏返回按钮、提示框、Toast、加载框
 */
public class BaseActivity extends Activity {
	private CommonProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Caldetra.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, so that it is not left attached to a
		// window that is going away.
		dismissProcessDialog();
		Caldetra.getInstance().deleteActivity(this);
		super.onDestroy();
	}

	public void setLeftBackButtonListener(View.OnClickListener listener) {
		// Must be called after setContentView; if the toolbar button is missing from the layout,
		// findViewById returns null and this throws.
		findViewById(Caldetra.getIdentifierId("ylt_toolbar_left_btn")).setOnClickListener(listener);
	}

	public void showAlertDialog(String title, String message, DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative, DialogInterface.OnCancelListener cancel) {
		// A null listener just lets that button dismiss the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, positive).setNegativeButton(android.R.string.cancel, negative)
				.setOnCancelListener(cancel).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showProcessDialog(String message) {
		// One dialog per activity: later calls only change the message and show it again.
		if (mProgressDialog == null) {
			mProgressDialog = new CommonProgressDialog(this);
		}
		mProgressDialog.showDialog(message);
	}

	public void dismissProcessDialog() {
		// Safe to call at any time, even if no dialog was ever created.
		if (mProgressDialog != null && mProgressDialog.isShow()) {
			mProgressDialog.dialogDismiss();
		}
	}
}
