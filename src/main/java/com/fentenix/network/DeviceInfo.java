/*
 * Static holder for the application Context plus device facts read from platform services,
 * /proc/cpuinfo, the network interfaces and NetworkMonitor. initialize must run first: it stores
 * the context that getContext, getSystemService, registerReceiver and the looper, package and
 * files accessors read, and these return null while it is missing. Many getters compute a value
 * once into a public static field and return that field afterwards, so a value set there from
 * outside also short-circuits the lookup. getSessionId pairs an in-memory id with resume and pause
 * timestamps kept in shared preferences to decide when a new session starts.
 */
package com.fentenix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import monitor.NetworkMonitor;

import com.fentenix.network.util.HashUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 获取设备的基本信息
 */
public final class DeviceInfo {

	public static String	logTag			= "Global";
	/**
	 * Null until initialize runs; the context-backed helpers below check it and return null
	 * instead of calling into it.
	 */
	private static Context	context			= null;
	/**
	 * True when the application flags mark it debuggable; false if reading the application info
	 * throws.
	 */
	private static boolean	debuggable		= false;
	public static String	sessionId;
	public static String	deviceId;
	public static String	wlanIp;
	public static String	model;
	public static String	manufacturer;
	public static String	osVersion;
	public static String	screenResolution;
	public static String	cpuInfo;
	public static JSONObject diskSpace;
	public static String	deviceSignature;
	public static boolean	initialized		= false;

	public static final Context getContext() {
		// Only logs when the context is missing; callers still receive null and must handle it.
		if (context == null)
			Log.e(logTag, "Global's Context is NULL");
		return context;
	}

	public static final Intent registerReceiver(BroadcastReceiver receiver,IntentFilter filter){
		// Without a context nothing is registered and null is returned, so the receiver gets no
		// broadcasts.
		if (context!=null)
			return context.registerReceiver(receiver, filter) ;
		return null ;
	}
	
	public static final Object getSystemService(String name) {
		if (context != null)
			return context.getSystemService(name);
		else
			return null;
	}
	/**
	 * DeviceInfo类的初始化方法，对static对象进行初始化
	 * */
	public static final void initialize(Context cx) {
		// Stored before the flag check so that a failure while reading the application info still
		// leaves the context set.
		context = cx;
		
		//try get application info to check the debuggable
		try {
			ApplicationInfo info = cx.getApplicationInfo();
			debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			if (debuggable) {
				Log.w("Global", "HEY MAN!! DEBUG is ON");
			}
		} catch (Exception e) {
			debuggable = false;
		}

		// Set even when the debuggable check failed, because only the context is required
		// afterwards.
		initialized = true;
	}

	public static final Looper getMainLooper() {
		return context != null ? context.getMainLooper() : null;
	}

	public static final String getPackageName() {
		return context != null ? context.getPackageName() : null;
	}

	public static final File getFilesDir() {
		return context != null ? context.getFilesDir() : null;
	}
	/**
	 * 获取当前应用程序时间片ID，判断标准
	 * 1、内存里sessionId是否为空
	 * 2、有效时间是否过期(目前为30秒)，过期则生成新的sessionId
	 * 3、生成新的sessionId时重置存储的resumeTime和pauseTime
	 * @return sessionId
	 * */
	public final static String getSessionId() {
		//读取存储的session信息
		SharedPreferences settings = DeviceInfo.getContext().getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
		// Missing keys read as 0, which the check below treats as no recorded pause.
		long resumeTime = settings.getLong("resume_time", 0);
		long pauseTime = settings.getLong("pause_time", 0);

		//程序恢复运行的时间与退出的时间间隔未超过允许时间，沿用原来的sessionId
		if( pauseTime <= 0 || resumeTime - pauseTime <= 30000 ) {
			if( null != sessionId ) {
				return sessionId;
			}
		}
		// After this both stored times are zeroed, so the next call sees pauseTime 0 and keeps
		// this id until a new pause time is written.
		sessionId = UUID.randomUUID().toString();
		if (null != DeviceInfo.getContext()) {
			SharedPreferences.Editor editor = settings.edit();
			//将过期的resumeTime pauseTime 重置
			editor.putLong("resume_time", 0);
			editor.putLong("pause_time", 0);
			editor.commit();
		}

		return sessionId;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static String getDeviceId() {
		// A null result from the platform is not cached, so the lookup repeats on the next call.
		if(null != deviceId){
			return deviceId;
		}
		TelephonyManager telephonyManager = (TelephonyManager) DeviceInfo.getSystemService(Context.TELEPHONY_SERVICE);
		try{
			deviceId = telephonyManager.getDeviceId();
		}catch(Exception e){
			// Any exception, including one from a missing telephony service, caches "N/A" so later
			// calls do not retry.
			deviceId = "N/A";
			Log.e(DeviceInfo.logTag, "get device id fail", e);
		}
		return deviceId;
	}

	public static String getMacAddress() {
		// Returns "" when offline, the access point's MAC address on Wi-Fi, and otherwise the
		// wlan0 IPv4 address from getWlanIp, which may be null.
		if (!NetworkMonitor.isConnected()) {
			return "";
		} else {
			if (NetworkMonitor.isWifi()) {
				return NetworkMonitor.accessPoint.getMacAddress();
			} else {
				return getWlanIp();
			}
		} 
	}

	public static String getScreenResolution() {
		if (screenResolution != null)
			return screenResolution;
		WindowManager windowManager = (WindowManager) DeviceInfo.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Width first, for example 1080 and 1920 give "1080*1920"; the result is cached for all
		// later calls.
		screenResolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
		return screenResolution;
	}

	public static String getCarrierName() {
		return NetworkMonitor.getNetworkState().getType().getName();
	}

	public static String getAppKey() {
		return NetworkMonitor.getNetworkKey();
	}

	public static String getCpuInfo() {
		if (cpuInfo != null) {
			return cpuInfo;
		}
		// Reads the first two lines of /proc/cpuinfo; from a first line "Processor : ARMv7 rev 1"
		// the tokens from index 2 give "ARMv7 rev 1 " with a trailing space, and only that text
		// becomes cpuInfo.
		String[] result = { "", "" };
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String line;
			String[] arr;
			line = br.readLine();
			arr = line.split("\\s+");
			for (int i = 2; i < arr.length; i++) {
				result[0] += arr[i] + " ";
			}
			line = br.readLine();
			arr = line.split("\\s+");
			result[1] += arr[2];
			br.close();
		} catch (IOException e) {
			Log.e(logTag, "getCpuInfo fail", e);
		}
		// On an IOException the cache becomes "" and the file is not read again.
		cpuInfo = result[0];
		return cpuInfo;
	}

	public static JSONObject getDiskSpace() {
		try {
			if (diskSpace != null) {
				return diskSpace;
			}
			// The object is assigned before it is filled, so after an exception below later calls
			// return it as far as it was filled, while this call returns null.
			diskSpace = new JSONObject();
			StorageInfo exterSd = null;
			long externalAvailBytes = 0;
			long innerAvailBytes = 0;

			String state = Environment.getExternalStorageState();
			// External space is counted only when storage is mounted, read-write or read-only;
			// otherwise it stays 0.
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				exterSd = StorageInfo.fromFile(Environment.getExternalStorageDirectory());
				externalAvailBytes = exterSd.getAvailableBytes();
			}
			StorageInfo intSd = StorageInfo.fromFile(DeviceInfo.getFilesDir());
			innerAvailBytes = intSd.getAvailableBytes();
			diskSpace.put("external", externalAvailBytes);
			// Both values are available bytes, stored under the keys "external" and "innernal".
			diskSpace.put("innernal", innerAvailBytes);
			return diskSpace;
		} catch (Exception e) {
			Log.e(logTag, "get disk space fail", e);
		}
		return null;
	}

	public static String getModel() {
		if (model != null) {
			return model;
		}
		// Build constants are cached the same way in the next two getters.
		return model = android.os.Build.MODEL;
	}

	public static String getManufacturer() {
		if (manufacturer != null) {
			return manufacturer;
		}
		return manufacturer = android.os.Build.MANUFACTURER;
	}

	public static String getOsVersion() {
		if (osVersion != null)
			return osVersion;
		return osVersion = android.os.Build.VERSION.RELEASE;
	}

	public static final String getBuildDisplay() {
		return Build.DISPLAY;
	}

	public static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Both names use the zone's standard time, not daylight time: the short form, a space,
		// then the long form.
		return tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getDisplayName(false, TimeZone.LONG);
	}

	public static String getDeviceSignature() {
		if (deviceSignature != null) {
			return deviceSignature;
		}
		// Device id, ANDROID_ID (empty when missing or without a context) and the access point MAC
		// are concatenated and passed to HashUtil.hash; the result is cached.
		StringBuilder sb = new StringBuilder();
		sb.append(getDeviceId());
		String androidId = "";
		if (context != null) {
			androidId = Settings.System.getString(
	                  context.getContentResolver(), "android_id");
			if (androidId == null)
				androidId = "";
		}
		sb.append(androidId);
		sb.append(NetworkMonitor.accessPoint.getMacAddress());
		String result = HashUtil.hash(sb.toString());
		deviceSignature = result;
		return deviceSignature;
	}

	private static String getWlanIp() {
		if (null != wlanIp) {
			return wlanIp;
		}
		try {
			// Looks only at the interface whose display name is "wlan0" and returns its first IPv4
			// address, caching it; when none is found or enumeration fails it returns null without
			// caching, so the scan repeats.
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (intf.getDisplayName().equals("wlan0")) {
					List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
					for (InetAddress addr : addrs) {
						if (addr instanceof Inet4Address) {
							return wlanIp = addr.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException e) {
			Log.e(logTag, "getHardwareAddress fail", e);
		}
		return null;
	}

}
