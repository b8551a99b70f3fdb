/*
 * Maps an APN name string to one of a fixed set of access points, matching case-insensitively.
 */
package com.fentenix.network;

/**
 * The mobile access point (APN) a connection goes through; NONE without one, OTHERS for an APN
 * not listed here.
 */
public enum AccessPoint {
	NONE("none"), CMWAP("cmwap"), CMNET("cmnet"), UNIWAP("uniwap"), UNINET("uninet"), WAP_3G("3gwap"), NET_3G("3gnet"),
	CTWAP("ctwap"), CTNET("ctnet"), OTHERS("others");

	private final String name;

	AccessPoint(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Null or empty gives NONE, and any unmatched name such as "cmwap2" gives OTHERS; the literal
	 * names "none" and "others" also match their own constants, so they return NONE and OTHERS
	 * through the loop.
	 */
	public static AccessPoint fromName(String apn) {
		if (apn == null || apn.length() == 0)
			return NONE;
		for (AccessPoint ap : values()) {
			if (ap.name.equalsIgnoreCase(apn))
				return ap;
		}
		return OTHERS;
	}
}
