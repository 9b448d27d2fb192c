/*
 * Stand-in for the mobile-ads SDK: the native ad (NativeAd) holder of its load listener. The
 * stand-in loads no ad, so no OnNativeAdLoadedListener is ever called.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.internal.ads.b00;

public final class NativeAd {

    /** The native-ad loaded listener (NativeAd.OnNativeAdLoadedListener). */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(b00 nativeAd);
    }
}
