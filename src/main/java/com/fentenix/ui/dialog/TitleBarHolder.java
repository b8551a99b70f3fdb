/*
 * Holds a title bar's text, icon and left and right buttons, looked up by resource name from the
 * given bar view. Setting a title in either form shows the text and hides the icon. Setting the
 * left listener also makes that button visible.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.ui.util.ResUtil;

public final class TitleBarHolder {

	private final TextView titleText;
	private final ImageView titleIcon;
	private final ImageView leftButton;
	@SuppressWarnings("unused")
	private final ImageView rightButton;

	public TitleBarHolder(Context context, View titleBar) {

		// The bar view must contain all four ids, since the setters use the fields without null
		// checks.
		titleText = (TextView) titleBar.findViewById(ResUtil.getId(context,"tv_title_aipay"));
		titleIcon = (ImageView) titleBar.findViewById(ResUtil.getId(context,"iv_title_aipay"));
		leftButton = (ImageView) titleBar.findViewById(ResUtil.getId(context,"iv_leftbutton_aipay"));
		rightButton = (ImageView) titleBar.findViewById(ResUtil.getId(context,"iv_rightbutton_aipay"));
	}

	public void setTitleRes(int res) {
		titleText.setText(res);
		titleText.setVisibility(View.VISIBLE);
		titleIcon.setVisibility(View.GONE);
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		titleIcon.setVisibility(View.GONE);
	}
}
