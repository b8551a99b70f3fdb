/*
 * Lazy singleton over the application context that reads IMEI, IMSI and the Wi-Fi MAC. Because the
 * static instance keeps the application context rather than the caller's, it doesn't hold on to an
 * activity.
 */
package com.zenbevio.pay.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceInfo
{

    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context)
    {
	this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context)
    {
	// The first caller's context is the one kept; the contexts of later callers are ignored.
	if (instance == null)
	{
	    instance = new DeviceInfo(context);
	}
	return instance;
    }

    public String getImei()
    {
	try
	{
	    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	catch (SecurityException e)
	{
	    // getDeviceId throws SecurityException without the phone-state permission, and the id then
	    // reads as "".
	    return "";
	}
    }

    public String getImsi()
    {
	try
	{
	    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
	catch (SecurityException e)
	{
	    return "";
	}
    }

    public String getMac()
    {
	return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }
}
