/*
 * Lists the three named carriers, with UNKNOWN for any other or absent operator code.
 */
package com.fentenix.network;

/**
 * The carrier of a mobile network or SIM (see NetworkMonitor.Operator).
 */
public enum Carrier {
	CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM, UNKNOWN;
}
