/*
 * Listener whose constructor registers it with NetworkMonitor; loading the class creates the
 * static instance, which registers one listener that ignores every state change.
 */
package com.fentenix.network;

import monitor.NetworkMonitor;

public class DefaultNetworkListener implements NetworkStateListener {
	
	private static final DefaultNetworkListener instance = new DefaultNetworkListener();
	private String key=null;
	
	public DefaultNetworkListener(){
		NetworkMonitor.register(this);
	}
	
	@Override
	public void onNetworkStateChanged(NetworkState oldNetworkState,	NetworkState newNetworkState) {
	}

}
