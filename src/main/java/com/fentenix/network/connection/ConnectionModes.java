/*
 * Wraps Android's legacy system-proxy lookup in an overridable holder with a shared default
 * instance.
 */
package com.fentenix.network.connection;

import android.net.Proxy;

public class ConnectionModes {

	/**
	 * A proxy that requests can go through. DEFAULT is the system's proxy (the one the APN sets).
	 */
	public static class ProxyHolder {
		public static ProxyHolder DEFAULT = new ProxyHolder();

		/**
		 * "host:port", or null when the system has no proxy.
		 */
		public String getAddress() {
			String host = Proxy.getDefaultHost();
			// The port is appended as returned, e.g. host "proxy.example" with port 8080 gives
			// "proxy.example:8080".
			return host == null ? null : host + ":" + Proxy.getDefaultPort();
		}
	}
}
