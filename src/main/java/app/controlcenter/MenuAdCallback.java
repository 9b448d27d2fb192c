/*
 * Receives the result of an interstitial ad load for MenuActivity. It stores the loaded ad in the
 * activity's interstitialAd field, or sets that field to null when loading fails.
 */
package app.controlcenter;

import com.calrinia.assitive_touch.MenuActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class MenuAdCallback extends InterstitialAdLoadCallback {

    public final MenuActivity activity;

    public MenuAdCallback(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // After a failed load the field is null rather than holding an earlier ad.
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        // The cast is needed because this override receives the loaded ad typed as Object.
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        this.activity.interstitialAd = interstitialAd;
    }
}
