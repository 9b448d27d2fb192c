/*
 * Stand-in for the mobile-ads SDK: the full-screen content callback (FullScreenContentCallback).
 * The stand-in shows no ad, so none of these is called by it.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public FullScreenContentCallback(int unused) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
