/*
 * Stand-in for the mobile-ads SDK: its logger. h is a warning, e an error; both only log.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class y60 {

    public static void h(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void e(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
