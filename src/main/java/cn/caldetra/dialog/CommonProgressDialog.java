/*
 * A non-cancelable loading dialog whose style, layout and message view are found by resource name
 * through Caldetra.getIdentifier. showDialog sets the text and then shows it.
 */
package cn.caldetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.caldetra.sdk.Caldetra;

/**
 * 加载对话框
 */
public class CommonProgressDialog extends Dialog {
	private TextView mMessage;

	public CommonProgressDialog(Context context) {
		super(context, Caldetra.getIdentifier("ajrd_dialog", "style"));
		setContentView(Caldetra.getIdentifier("ajrd_common_progress_dialog_layout", "layout"));
		mMessage = (TextView) findViewById(Caldetra.getIdentifier("dialog_msg", "id"));
		setCancelable(false);
	}

	public boolean isShow() {
		return isShowing();
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		// A null message hides the text view entirely instead of showing an empty line.
		mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
	}

	public void showDialog(String message) {
		setMessage(message);
		show();
	}

	public void dialogDismiss() {
		dismiss();
	}
}
