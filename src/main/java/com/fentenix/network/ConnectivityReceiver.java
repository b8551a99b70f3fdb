/*
 * Listens for connectivity-change broadcasts, forwards each one to the subclass's
 * onConnectivityChanged, and also tracks the cellular signal level. On the first broadcast
 * received at API level 7 or above, onReceive attaches a SignalListener to the telephony service.
 * That listener writes into signalLevel through getSignalLevel, which maps raw GSM, CDMA and EVDO
 * readings onto a 0–4 scale. register must be called to subscribe to the broadcast, and
 * registration exceptions are swallowed.
 */
package com.fentenix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

abstract class ConnectivityReceiver extends BroadcastReceiver
{
    /**
     * Latest level from 0 to 4, written by SignalListener. It is -1 until a reading arrives or
     * after a null reading. It is volatile because the telephony callback and the readers run on
     * different threads.
     */
    volatile int signalLevel = -1;

    private final boolean supportsSignalListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;

    private PhoneStateListener signalListener;

    /**
     * Maps a reading to 0..4, or -1 for null. GSM uses the ASU value: 99 (unknown) or 2 and below
     * give 0, 3–4 stay at the default 1, 5–7 give 2, 8–11 give 3, and 12 and above give 4. For
     * example, ASU 9 gives 3.
     */
    static int getSignalLevel(SignalStrength signalStrength)
    {
        if (signalStrength == null)
            return -1;
        int level = 1;
        if (signalStrength.isGsm())
        {
            int signalVal = signalStrength.getGsmSignalStrength();
            if (signalVal <= 2 || signalVal == 99)
                level = 0;
            else if (signalVal >= 12)
                level = 4;
            else if (signalVal >= 8)
                level = 3;
            else if (signalVal >= 5)
                level = 2;
        }
        else
        {
            // For CDMA, the dBm and Ec/Io values are bucketed separately and the lower level is
            // kept. For example, -90 dBm gives 2 and Ec/Io -100 gives 3, so cdmaLevel is 2.
            int cdmaDbm = signalStrength.getCdmaDbm();
            int cdmaEcio = signalStrength.getCdmaEcio();
            int cdmaLevel;
            if (cdmaDbm >= -75)
                cdmaLevel = 4;
            else if (cdmaDbm >= -85)
                cdmaLevel = 3;
            else if (cdmaDbm >= -95)
                cdmaLevel = 2;
            else if (cdmaDbm >= -100)
                cdmaLevel = 1;
            else
                cdmaLevel = 0;
            int ecioLevel;
            if (cdmaEcio >= -90)
                ecioLevel = 4;
            else if (cdmaEcio >= -110)
                ecioLevel = 3;
            else if (cdmaEcio >= -130)
                ecioLevel = 2;
            else if (cdmaEcio >= -150)
                ecioLevel = 1;
            else
                ecioLevel = 0;
            if (cdmaLevel >= ecioLevel)
                cdmaLevel = ecioLevel;

            int evdoDbm = signalStrength.getEvdoDbm();
            int evdoSnr = signalStrength.getEvdoSnr();
            int evdoDbmLevel;
            if (evdoDbm >= -65)
                evdoDbmLevel = 4;
            else if (evdoDbm >= -75)
                evdoDbmLevel = 3;
            else if (evdoDbm >= -90)
                evdoDbmLevel = 2;
            else if (evdoDbm >= -105)
                evdoDbmLevel = 1;
            else
                evdoDbmLevel = 0;
            // The EVDO SNR starts from the default level 1: 7 and above gives 4, 5–6 gives 3, 3–4
            // gives 2, 1–2 stays at 1, and 0 or below gives 0. The EVDO dBm level then caps the
            // result.
            if (evdoSnr >= 7)
                level = 4;
            else if (evdoSnr >= 5)
                level = 3;
            else if (evdoSnr >= 3)
                level = 2;
            else if (evdoSnr <= 0)
                level = 0;
            if (evdoDbmLevel < level)
                level = evdoDbmLevel;

            // weaker of CDMA and EVDO, but a zero reading on one side falls back to the other
            if (level == 0 || cdmaLevel != 0 && level > cdmaLevel)
                level = cdmaLevel;
        }
        return level;
    }

    public abstract void onConnectivityChanged();

    /**
     * Subscribes through DeviceInfo.registerReceiver for CONNECTIVITY_ACTION only. Any exception
     * is ignored, so a failed registration leaves the receiver silent without any notice.
     */
    public final void register()
    {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try
        {
            DeviceInfo.registerReceiver(this, filter);
        }
        catch(Exception e)
        {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Double-checked under the receiver's own lock so that concurrent broadcasts attach only
        // one listener. When no TelephonyManager is available, the field is reset to null so that
        // a later broadcast tries again.
        if(supportsSignalListener && signalListener == null)
        {
            synchronized (this)
            {
                if(signalListener == null && supportsSignalListener )
                {
                    signalListener = new SignalListener(this);
                    TelephonyManager manager = (TelephonyManager)DeviceInfo.getSystemService(Context.TELEPHONY_SERVICE);
                    if (manager != null)
                        manager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    else
                        signalListener = null;
                }
            }
        }
        // Listener setup runs for any delivered intent, but only connectivity changes reach the
        // subclass callback.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            this.onConnectivityChanged();
        }
    }

}
