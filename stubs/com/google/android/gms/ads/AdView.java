/*
 * Stand-in for the mobile-ads SDK: the banner view (AdView). It is an empty view that takes its ad
 * unit, size and request and never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad: the stand-in has none, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
