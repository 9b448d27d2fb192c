/*
 * Stand-in for the mobile-ads SDK: the interstitial load callback (InterstitialAdLoadCallback):
 * onAdLoaded(ad) on success, onAdFailedToLoad(error) on failure. The stand-in only ever calls
 * onAdFailedToLoad.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
