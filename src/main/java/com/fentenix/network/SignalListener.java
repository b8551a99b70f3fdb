/*
 * Telephony callback that converts each signal-strength update with
 * ConnectivityReceiver.getSignalLevel and stores the 0–4 result, or -1 for null, in its owner's
 * signalLevel field.
 */
package com.fentenix.network;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalListener extends PhoneStateListener {

	final ConnectivityReceiver owner;

	SignalListener(ConnectivityReceiver owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		owner.signalLevel = ConnectivityReceiver.getSignalLevel(signalStrength);
		super.onSignalStrengthsChanged(signalStrength);
	}
}
