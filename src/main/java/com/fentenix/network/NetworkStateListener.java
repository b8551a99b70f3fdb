/*
 * Callback interface receiving the previous and the new network state after a change.
 */
package com.fentenix.network;

/**
 * Told by NetworkMonitor when the active network changes.
 */
public interface NetworkStateListener {
	void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
