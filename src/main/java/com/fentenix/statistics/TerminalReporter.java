package com.fentenix.statistics;

import android.content.Context;
import android.os.Build;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.statistics2.Statistics;

import java.util.HashMap;
import java.util.Map;

/** Reports the terminal (device, system, network) to the statistics log at init. */
public final class TerminalReporter {

	public static void report(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("deviceid", NetworkUtils.getDeviceId(context));
		info.put("model", Build.MODEL);
		info.put("os", "android " + Build.VERSION.RELEASE);
		info.put("net", NetworkUtils.isNetworkAvailable(context) ? "1" : "0");
		Statistics.track2("terminal", "10000", info);
	}
}
