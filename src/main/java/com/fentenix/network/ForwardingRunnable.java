package com.fentenix.network;

/**
 * Each run delegates to NetworkMonitor.access$1900; the class holds no state.
 */
final class ForwardingRunnable implements Runnable {

	@Override
	public final void run() {
		NetworkMonitor.access$1900();
	}
}
