package com.fentenix.ui.widget;

/**
 * A page's callback, run when its page shows again. ViewHolder calls it as onCallback, the hub
 * names it refresh and the account page refreshBalance: each implementer overrides one of the
 * three, and every name reaches it.
 */
public interface PageModeHolder {

	default void onCallback() {
		refresh();
	}

	default void refresh() {
		refreshBalance();
	}

	default void refreshBalance() {
	}
}
