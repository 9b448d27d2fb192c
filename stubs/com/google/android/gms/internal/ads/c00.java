/*
 * Stand-in for the mobile-ads SDK: the wrapper that hands a loaded native ad to the app's listener
 * (NativeAd.OnNativeAdLoadedListener). The stand-in loads no ad, so the listener is held and never
 * called.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class c00 {
    public final NativeAd.OnNativeAdLoadedListener a;

    public c00(NativeAd.OnNativeAdLoadedListener listener) {
        this.a = listener;
    }
}
