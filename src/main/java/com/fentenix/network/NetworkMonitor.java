/*
 * Network state is started lazily: every public query calls start, which does nothing until
 * DeviceInfo is initialized, then reads the current state once and registers a receiver. Each
 * broadcast only posts work to a main-looper handler, so refreshNetworkState and all listener
 * calls run on the main thread. Until start succeeds, getNetworkState builds a state from null
 * network info. The telephony and Wi-Fi helpers read system services on every call and keep
 * nothing between calls.
 */
package com.fentenix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state of the active network. It starts once DeviceInfo has a context: its receiver
 * then follows the connectivity broadcasts, and each change is forwarded on the main thread to the
 * registered listeners.
 */
public class NetworkMonitor {

	/**
	 * The Wi-Fi access point of the device.
	 */
	public static final WifiAccessPoint accessPoint = new WifiAccessPoint();

	/**
	 * Copy-on-write so refreshNetworkState can iterate while other threads register; the contains
	 * check in register keeps each listener in the list only once.
	 */
	private static final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();
	/**
	 * Volatile so readers on any thread see the last state written by start or a refresh; null
	 * until start has run.
	 */
	private static volatile NetworkState networkState;
	/**
	 * Non-null once start has completed; it is only written inside the synchronized start.
	 */
	private static Receiver receiver;
	private static Handler handler;

	protected NetworkMonitor() {
	}

	/**
	 * Tries to start first, so a listener registered before DeviceInfo is ready is kept but hears
	 * nothing until a later call manages to start monitoring.
	 */
	public static void register(NetworkStateListener listener) {
		start();
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public static NetworkState getNetworkState() {
		start();
		NetworkState state = networkState;
		// With no stored state yet, a state built from null network info is returned instead of
		// null.
		return state != null ? state : NetworkState.fromNetworkInfo(null);
	}

	public static boolean isConnected() {
		return getNetworkState().isConnected();
	}

	public static boolean isWifi() {
		return isConnected() && getNetworkState().getType() == NetworkType.WIFI;
	}

	public static boolean isMobile() {
		NetworkType type = getNetworkState().getType();
		// Only 2G and 3G count as mobile, so a connected network of type OTHERS returns false.
		return isConnected() && (type == NetworkType.MOBILE_2G || type == NetworkType.MOBILE_3G);
	}

	public static String getNetworkName() {
		return getNetworkState().getType().getName();
	}

	/**
	 * The key of the network connected to: the Wi-Fi BSSID, or the SIM's subscriber id on a
	 * mobile network; null otherwise.
	 */
	public static String getNetworkKey() {
		// Wi-Fi is checked first, so while Wi-Fi is the active network the subscriber id is never
		// returned.
		if (isWifi())
			return accessPoint.getName();
		if (isMobile())
			return getSubscriberId();
		return null;
	}

	/**
	 * The operator of the mobile network the device is on.
	 */
	public static Operator getOperator() {
		TelephonyManager manager = telephony();
		// A missing telephony service gives an Operator with a null code, whose carrier is
		// UNKNOWN.
		return new Operator(manager == null ? null : manager.getNetworkOperator());
	}

	public static Carrier getSimCarrier() {
		TelephonyManager manager = telephony();
		// Uses the SIM's operator code instead of the registered network's, so the result can
		// differ from getOperator().getCarrier().
		return new Operator(manager == null ? null : manager.getSimOperator()).getCarrier();
	}

	/**
	 * Null without a SIM, or when the phone state may not be read.
	 */
	public static String getSubscriberId() {
		// The catch also turns a missing telephony service, where telephony() returns null, into a
		// null result.
		try {
			return telephony().getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) DeviceInfo.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Synchronized so concurrent first calls create only one receiver; it returns early while
	 * DeviceInfo has no context, so each later query retries.
	 */
	private static synchronized void start() {
		if (receiver != null || !DeviceInfo.isInitialized())
			return;
		// The handler must exist before the receiver registers, because every broadcast posts to
		// it.
		handler = new Handler(DeviceInfo.getMainLooper());
		// The initial state is stored before registering, so the first refresh compares against a
		// real old state.
		networkState = readState();
		receiver = new Receiver();
		receiver.register();
	}

	/**
	 * A missing connectivity service and no active network both give a state built from null info.
	 */
	private static NetworkState readState() {
		ConnectivityManager manager = (ConnectivityManager) DeviceInfo.getSystemService(Context.CONNECTIVITY_SERVICE);
		return NetworkState.fromNetworkInfo(manager == null ? null : manager.getActiveNetworkInfo());
	}

	/**
	 * Reads the network state again and tells the listeners when it changed (run by
	 * ForwardingRunnable).
	 */
	static void refreshNetworkState() {
		// The old state is captured before being overwritten so listeners receive both.
		NetworkState oldState = networkState;
		NetworkState newState = readState();
		networkState = newState;
		// The BSSID fetch runs on every refresh, whether or not the state changed.
		WifiInfoUtil.fetchBssid();
		// Listeners are called synchronously on the calling thread, in registration order, and
		// only when the new state is not equal to the old.
		if (!newState.equals(oldState)) {
			for (NetworkStateListener listener : listeners)
				listener.onNetworkStateChanged(oldState, newState);
		}
	}

	private static final class Receiver extends ConnectivityReceiver {
		@Override
		public void onConnectivityChanged() {
			// The broadcast callback does no reading itself; the state read and listener calls
			// happen later on the main looper.
			handler.post(new ForwardingRunnable());
		}
	}

	/**
	 * A mobile network operator, by its code (MCC + MNC).
	 */
	public static final class Operator {
		/**
		 * MCC followed by MNC; null when the telephony service is missing.
		 */
		private final String code;

		Operator(String code) {
			this.code = code;
		}

		public final Carrier getCarrier() {
			// A null code gives UNKNOWN; an empty or unlisted code reaches the default branch.
			if (code == null)
				return Carrier.UNKNOWN;
			// Exact string match: "46000" gives CHINA_MOBILE, "46001" CHINA_UNICOM and "46003"
			// CHINA_TELECOM, while any code with extra or fewer digits falls to UNKNOWN.
			switch (code) {
			case "46000":
			case "46002":
			case "46004":
			case "46007":
			case "46008":
				return Carrier.CHINA_MOBILE;
			case "46001":
			case "46006":
			case "46009":
				return Carrier.CHINA_UNICOM;
			case "46003":
			case "46005":
			case "46011":
				return Carrier.CHINA_TELECOM;
			default:
				return Carrier.UNKNOWN;
			}
		}
	}

	/**
	 * The Wi-Fi access point: its name is the BSSID.
	 */
	public static final class WifiAccessPoint {
		public final String getName() {
			return WifiInfoUtil.getBssid();
		}

		public final String getMacAddress() {
			return WifiInfoUtil.getMacAddress2();
		}

		public final String getSsid() {
			// Read from WifiManager on each call; null when the service or its connection info is
			// missing, and Android may return the SSID wrapped in double quotes.
			WifiManager manager = (WifiManager) DeviceInfo.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager == null ? null : manager.getConnectionInfo();
			return info == null ? null : info.getSSID();
		}
	}
}
