/*
 * Singleton facade whose addListener only delegates to NetworkMonitor.register, which also starts
 * monitoring when DeviceInfo is ready.
 */
package com.fentenix.network;

/**
 * Where the network code is configured: listeners of network changes, and the monitor asked whether
 * a connection is up.
 */
public final class ProxyConfig {
	public static final ProxyConfig instance = new ProxyConfig();
	public static final NetworkMonitor networkMonitor = new NetworkMonitor();

	public final void addListener(NetworkStateListener listener) {
		NetworkMonitor.register(listener);
	}
}
