package app.controlcenter;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Keeps the activity's interstitialAd field in step with the load outcome.
 */
public final class MenuAdCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {

    public final MenuActivity activity;

    public MenuAdCallback(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        // Cleared so no earlier ad stays referenced.
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        // The cast throws if any other type is delivered.
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = (com.google.android.gms.ads.interstitial.InterstitialAd) obj;
        this.activity.interstitialAd = interstitialAd;
    }
}
