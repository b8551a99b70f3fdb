/*
 * Adapts View.OnClickListener to the one-method OnThisClicked interface and forwards every click
 * unchanged.
 */
package com.sp.util.overwrite;

import android.view.View;

/**
 * A click listener that hands each click to an OnThisClicked.
 */
public class OnAllClickListener implements View.OnClickListener {
	private final OnThisClicked onThisClicked;

	public interface OnThisClicked {
		void onClicked(View v);
	}

	public OnAllClickListener(OnThisClicked onThisClicked) {
		this.onThisClicked = onThisClicked;
	}

	@Override
	public void onClick(View v) {
		// A null onThisClicked passed to the constructor makes this throw when a click arrives.
		onThisClicked.onClicked(v);
	}
}
