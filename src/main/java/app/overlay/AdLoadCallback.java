package app.overlay;

/**
 * Keeps fragment.interstitialAd in step with the latest load: the ad from b, or null after a.
 */
public final class AdLoadCallback extends a8.b_2 {
    public final VideoListFragment fragment;

    public AdLoadCallback(VideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void b(Object ad) {
        a8.a_2 interstitialAd = (a8.a_2) ad;
        this.fragment.interstitialAd = interstitialAd;
    }

    @Override
    public final void a(q7.k_2 adError) {
        this.fragment.interstitialAd = null;
    }
}
