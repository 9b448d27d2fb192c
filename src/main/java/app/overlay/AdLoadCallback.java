package app.overlay;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps fragment.interstitialAd in step with the latest load: the ad from onAdLoaded, or null after onAdFailedToLoad.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final VideoListFragment fragment;

    public AdLoadCallback(VideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void onAdLoaded(Object ad) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        this.fragment.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        this.fragment.interstitialAd = null;
    }
}
