/*
 * Declares the passport's connection-mode states, and a proxy holder type that reuses the network
 * package's system proxy lookup without changes.
 */
package com.fentenix.net.proxy;

/** How the passport reaches its server: not tried yet, directly, or through the carrier's proxy. */
public final class ConnectionModes {
	public enum ConnectionMode {
		NeverTry, Direct, ViaProxy
	}

	/** The proxy (com.fentenix.network.connection.ConnectionModes.ProxyHolder; DEFAULT is its own). */
	public static class ProxyHolder extends com.fentenix.network.connection.ConnectionModes.ProxyHolder {
	}
}
