/*
 * True once DesProxy.setKeyIndex has stored a non-negative index; before that the index is -1.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Whether the device has run Init: Init's answer tells which of the app's keys signs the server's
 * answers (DesProxy.setKeyIndex).
 */
public final class KeySeqValidator {

	public static boolean isLegal() {
		return DesProxy.getKeySeq().getKeySeqA() >= 0;
	}
}
