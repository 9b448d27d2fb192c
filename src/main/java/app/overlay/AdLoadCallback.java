package app.overlay;

/**
 * Keeps fragment.interstitialAd in step with the latest load: the ad from b, or null after a.
 */
public final class AdLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    public final VideoListFragment fragment;

    public AdLoadCallback(VideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void onAdLoaded(Object ad) {
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = (com.google.android.gms.ads.interstitial.InterstitialAd) ad;
        this.fragment.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        this.fragment.interstitialAd = null;
    }
}
