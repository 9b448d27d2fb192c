/*
 * Stand-in for the mobile-ads SDK: the native ad (NativeAd) holder of its load listener. The
 * stand-in loads no ad, so no c_2 listener is ever called.
 */
package e8;

import com.google.android.gms.internal.ads.b00;

public final class b_2 {

    /** The native-ad loaded listener (NativeAd.OnNativeAdLoadedListener). */
    public interface c_2 {
        void a(b00 nativeAd);
    }
}
