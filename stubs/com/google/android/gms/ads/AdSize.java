/*
 * Stand-in for the mobile-ads SDK: a banner size (AdSize).
 * getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp) gives the adaptive banner
 * size for that width; the stand-in keeps the width and a plain banner height.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
