/*
 * Looks up the telephony service from the given context on each call and returns its data-enabled
 * state; nothing is cached between calls.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * App helper (not ad code): isDataEnabled tells whether mobile data is switched on. It needs
 * ACCESS_NETWORK_STATE; every caller wraps it in a try.
 */
public final class MobileData {

    public static boolean isDataEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isDataEnabled();
    }
}
