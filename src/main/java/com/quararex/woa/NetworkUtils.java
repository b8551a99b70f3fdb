package com.quararex.woa;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * The SIM checks of the mobile login.
 */
public class NetworkUtils {
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isSimValid(Context context) {
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The network's country code must be China's (460). */
    public static boolean isDomesticOperator(Context context) {
        String operator = telephony(context).getNetworkOperator();
        return operator != null && operator.startsWith("460");
    }

    public static boolean isSmsAllowed(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSmsService(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING);
    }
}
