/*
 * A snapshot of one connection built from Android NetworkInfo by fromNetworkInfo: connected flag,
 * APN name from the extra info, access point derived from that name, and a coarse type of 2G or 3G
 * mobile, Wi-Fi, or other. Its fields are set only by the constructors and that factory. Equality
 * compares the connected flag, type and APN name only.
 */
package com.fentenix.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkState {
	/**
	 * Shared result for null info: not connected, no APN name, so every fromNetworkInfo(null)
	 * returns this same object.
	 */
	private static final NetworkState DISCONNECTED=new NetworkState(AccessPoint.NONE, NetworkType.NONE);
	private boolean connected = false;
	private String apnName = null;
	private NetworkType type = NetworkType.NONE;
	private AccessPoint accessPoint = AccessPoint.NONE;
	private NetworkInfo info;

	private NetworkState() {

	}
	
	private NetworkState(AccessPoint ap,NetworkType typ) {
		this.accessPoint=ap;
		this.type=typ;
	}
	

	public final boolean isConnected() {
		return connected;
	}

	public final String getApnName() {
		// Null becomes "", which lets equals and AccessPoint.fromName compare names without null
		// checks.
		return apnName == null ? "" : apnName;
	}

	public final NetworkType getType() {
		return type;
	}

	public final static NetworkState fromNetworkInfo(NetworkInfo info) {
		if (info == null){
			return DISCONNECTED;
		}
		NetworkState state = new NetworkState();
		state.connected = info.isConnected();
		state.apnName = info.getExtraInfo();
		// A missing extra info is looked up as "".
		state.accessPoint=AccessPoint.fromName(state.getApnName());
		int type = info.getType();
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			int subtype = info.getSubtype();
			boolean is3g = false;
			switch (subtype) {
			// These subtypes, LTE included, count as MOBILE_3G; any other subtype, including
			// unknown, becomes MOBILE_2G.
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_LTE:
				is3g = true;
				break;
			default:
				break;
			}
			state.type = is3g ? NetworkType.MOBILE_3G : NetworkType.MOBILE_2G;
			break;
		case ConnectivityManager.TYPE_WIFI:
			state.type = NetworkType.WIFI;
			break;
		case ConnectivityManager.TYPE_BLUETOOTH:
		case ConnectivityManager.TYPE_ETHERNET:
		case ConnectivityManager.TYPE_WIMAX:
		// Bluetooth, Ethernet, WiMAX and every unlisted type fall into OTHERS.
		default:
			state.type = NetworkType.OTHERS;
			break;
		}
		state.info = info;
		return state;
	}
	
	public final AccessPoint getAccessPoint() {
		return accessPoint;
	}

	@Override
	public final boolean equals(Object object){
		if(object==this) return true;
		if(!(object instanceof NetworkState)) return false;
		NetworkState another=(NetworkState)object;
		if(!(another.connected==this.connected)) return false;
		if(!(another.type.equals(this.type))) return false;
		// A null and an empty APN name compare equal here, and the access point is not compared.
		if(!(another.getApnName().equals(this.getApnName()))) return false;
		return true;
	}

	@Override
	public final String toString() {
		return "NetworkState [connected=" + connected + ", apnName=" + apnName + ", type=" + type + ", accessPoint="
				+ accessPoint + "]";
	}
}
