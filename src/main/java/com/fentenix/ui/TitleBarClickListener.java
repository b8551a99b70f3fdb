/*
 * Left-button handler for the title bar: it asks the top content view's pay view to show its exit
 * dialog.
 */
package com.fentenix.ui;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {
	final PayHubView	hub;

	TitleBarClickListener(PayHubView hub) {
		this.hub = hub;
	}

	@Override
	public final void onClick(View v) {
		PayContentView.showTop().payView.showExitDialog();
	}
}
