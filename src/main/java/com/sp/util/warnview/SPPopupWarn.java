/*
 * Shows toasts and keeps at most one loading dialog in a static field. Showing a dialog first
 * dismisses the old one, and dismissing clears the field, so one dismiss closes whatever is
 * showing.
 */
package com.sp.util.warnview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.sp.util.commonutils.ViewUtil;

/**
 * Toasts and the one loading dialog of the SDK's screens.
 */
public class SPPopupWarn {
	/**
	 * Static and shared by every screen; only the dialog shown last is tracked.
	 */
	private static Dialog loadingDialog;

	public static void showSPToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** Shows the loading dialog with msg (replacing one that shows). */
	public static void showSPLoadingDialog(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
		// Dismisses first, so an older dialog is never left on screen with no reference to close
		// it.
		dismissSPLoadingDialog();
		Dialog dialog = new Dialog(context, ViewUtil.getId(context, "sp_pd_lading", "style"));
		View view = View.inflate(context, ViewUtil.getId(context, "sp_pd_loading_layout", "layout"), null);
		((TextView) view.findViewById(ViewUtil.getId(context, "tv_sp_pd_loading_tx", "id"))).setText(msg);
		view.findViewById(ViewUtil.getId(context, "iv_sp_pd_loading_img", "id")).startAnimation(
				AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "sp_pd_loading_animation", "anim")));
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		loadingDialog = dialog;
	}

	/** Closes the loading dialog; does nothing when none shows. */
	public static void dismissSPLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog is no longer showing, for example after the user cancelled
		// it.
		loadingDialog = null;
	}
}
