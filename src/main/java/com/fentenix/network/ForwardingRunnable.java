package com.fentenix.network;

/**
 * Each run delegates to NetworkMonitor.refreshNetworkState; the class holds no state.
 */
final class ForwardingRunnable implements Runnable {

	@Override
	public final void run() {
		NetworkMonitor.refreshNetworkState();
	}
}
