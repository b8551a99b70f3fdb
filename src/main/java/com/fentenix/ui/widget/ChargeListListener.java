package com.fentenix.ui.widget;

/**
 * Told when the charge list (or a confirmed charge) is ready. Its callers use two names,
 * onChargeListReady and execute; an implementer overrides one, and either name reaches it.
 */
public interface ChargeListListener {

	default void onChargeListReady() {
		execute();
	}

	default void execute() {
		onChargeListReady();
	}
}
