/*
 * Enumerates network kinds, each with the short lowercase name that getNetworkName returns.
 */
package com.fentenix.network;

public enum NetworkType {
	NONE("none"), WIFI("wifi"), MOBILE_2G("2g"), MOBILE_3G("3g"), OTHERS("others");

	private final String name;

	NetworkType(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
}
