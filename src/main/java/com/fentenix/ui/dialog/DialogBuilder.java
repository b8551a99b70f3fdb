package com.fentenix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fentenix.ui.util.ResUtil;

/**
 * The SDK's prompt dialog (layout aipay_alert_dialog), built by its ConfirmDialogBuilder: title,
 * message or a view of the caller's, an optional check line and up to three buttons, each of which
 * hands the dialog and its DialogInterface button code to the caller's listener.
 */
public class DialogBuilder extends Dialog {

	public DialogBuilder(Context context) {
		super(context);
	}

	public static class ConfirmDialogBuilder {
		private final Context context;
		private String title;
		private String message;
		private String checkText;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private View view;
		private boolean cancelable = true;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener neutralListener;
		DialogInterface.OnClickListener itemListener;
		CheckedTextView checkBox;

		public ConfirmDialogBuilder(Context context) {
			this.context = context;
		}

		public ConfirmDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ConfirmDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public ConfirmDialogBuilder setMessage(int resId) {
			return setMessage(context.getString(resId));
		}

		public ConfirmDialogBuilder setView(View view) {
			this.view = view;
			return this;
		}

		/** A modal dialog stays until one of its buttons closes it. */
		public ConfirmDialogBuilder setModal(boolean modal) {
			this.cancelable = !modal;
			return this;
		}

		public ConfirmDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public ConfirmDialogBuilder setCheckText(String checkText) {
			this.checkText = checkText;
			return this;
		}

		public ConfirmDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			neutralText = text;
			neutralListener = listener;
			return this;
		}

		/** One button alone: the neutral one. */
		public ConfirmDialogBuilder setSingleButton(String text, DialogInterface.OnClickListener listener) {
			return setNeutralButton(text, listener);
		}

		public boolean isChecked() {
			return checkBox != null && checkBox.isChecked();
		}

		public DialogBuilder create() {
			DialogBuilder dialog = new DialogBuilder(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(ResUtil.getLayoutId(context, "aipay_alert_dialog"));
			show(dialog, "tv_title", title);
			show(dialog, "tv_message", message);
			dialog.findViewById(ResUtil.getId(context, "ll_message")).setVisibility(message == null ? View.GONE : View.VISIBLE);
			ViewGroup frame = (ViewGroup) dialog.findViewById(ResUtil.getId(context, "dialog_view"));
			if (view != null)
				frame.addView(view);
			frame.setVisibility(view == null ? View.GONE : View.VISIBLE);
			checkBox = (CheckedTextView) show(dialog, "ctv_checkbox", checkText);
			checkBox.setOnClickListener(new ToggleClickListener(this));
			show(dialog, "b_positive_button", positiveText).setOnClickListener(new PositiveClickListener(this, dialog));
			show(dialog, "b_negative_button", negativeText).setOnClickListener(new NegativeClickListener(this, dialog));
			show(dialog, "b_neutral_button", neutralText).setOnClickListener(new NeutralClickListener(this, dialog));
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public DialogBuilder show() {
			DialogBuilder dialog = create();
			dialog.show();
			return dialog;
		}

		/** Sets a text view's text; one with no text (never set) stays hidden. */
		private TextView show(Dialog dialog, String id, String text) {
			TextView textView = (TextView) dialog.findViewById(ResUtil.getId(context, id));
			textView.setText(text);
			textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
			return textView;
		}
	}
}
