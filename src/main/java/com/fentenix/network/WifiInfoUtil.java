/*
 * Reads Wi-Fi connection details through the WifiManager obtained from DeviceInfo. The BSSID and
 * MAC address are fetched once and cached in static volatile fields using double-checked locking
 * on the class. A fetch that finds no connection info stores null, so the next getter call
 * retries. A connection whose value is missing stores "N/A", which is not retried. getWifiSummary
 * reads fresh values on every call.
 */
package com.fentenix.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiInfoUtil {

    static volatile String bssid;
    static volatile String macAddress;

    /**
     * Returns the current WifiInfo, or defValue when the service or the connection info is
     * unavailable or getConnectionInfo throws. Callers pass the "N/A" literal and compare by
     * identity to tell the two results apart.
     */
    private static Object wifiInfoOrDefault(Object defValue) {
        WifiManager manager = (WifiManager) DeviceInfo.getSystemService(Context.WIFI_SERVICE);
        if (manager == null)
            return defValue;
        WifiInfo wifiInfo = null;
        try
        {
            wifiInfo = manager.getConnectionInfo();
        }
        catch(Exception e)
        {}
        if (wifiInfo == null)
            return defValue;
        return wifiInfo;
    }

    public static String getBssid() {
        if (bssid == null)
        {
            synchronized(WifiInfoUtil.class) {
                if (bssid == null)
                {
                    fetchBssid();
                }
            }
        }
        // Placeholder values collapse to null, so callers get either a usable address or null; the
        // all-F comparison ignores case.
        if ("N/A".equals(bssid) || "00:00:00:00:00:00".equals(bssid) || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(bssid))
        {
            return null;
        }
        return bssid;
    }

    /**
     * Public, so it can refresh the cache at any time; it overwrites bssid even with null, which
     * forces the next getBssid call to fetch again.
     */
    public static String fetchBssid()
    {
        String bssd;
        synchronized(WifiInfoUtil.class) {
            Object obj = wifiInfoOrDefault("N/A");

            if (obj == "N/A")
                bssd = null;
            else
            {
                bssd = ((WifiInfo)obj).getBSSID();
                if (bssd == null)
                    bssd = "N/A";
            }
            bssid = bssd;
        }
        return bssd;
    }

    public static String getMacAddress2() {
        if (macAddress == null)
        {
            synchronized(WifiInfoUtil.class) {
                if (macAddress == null)
                {
                    fetchMacAddress();
                }
            }
        }
        // Same placeholder filtering as getBssid, applied to the cached MAC address.
        if ("N/A".equals(macAddress) || "00:00:00:00:00:00".equals(macAddress) || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(macAddress))
        {
            return null;
        }
        return macAddress;
    }

    public static String getWifiSummary()
    {
        WifiManager manager = (WifiManager) DeviceInfo.getSystemService(Context.WIFI_SERVICE);
        if (manager == null)
            return "[-]";
        WifiInfo wifiInfo = null;
        try
        {
            wifiInfo = manager.getConnectionInfo();
        }
        catch(Exception e)
        {}
        if (wifiInfo == null)
            return "[-]";
        String ssid = wifiInfo.getSSID();
        // calculateSignalLevel with 5 buckets yields 0..4. The result looks like "[3, ssid, 72
        // Mbps, bssid]", or "[-]" when there is no service or no connection info.
        String level = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));
        String speed = String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps";
        String bssid = wifiInfo.getBSSID();
        StringBuffer buffer = new StringBuffer();
        buffer.append('[').append(level);
        buffer.append(", ").append(ssid);
        buffer.append(", ").append(speed);
        buffer.append(", ").append(bssid);
        buffer.append(']');
        return buffer.toString();
    }

    private static String fetchMacAddress()
    {
        String mac;
        synchronized (WifiInfoUtil.class)
        {
            Object obj = wifiInfoOrDefault("N/A");

            if (obj == "N/A")
                mac = null;
            else
            {
                mac = ((WifiInfo)obj).getMacAddress();
                if (mac == null)
                    mac = "N/A";
            }
            macAddress = mac;
        }
        return mac;
    }
}
