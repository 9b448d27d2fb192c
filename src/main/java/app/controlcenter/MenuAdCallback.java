package app.controlcenter;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Keeps the activity's interstitialAd field in step with the load outcome.
 */
public final class MenuAdCallback extends a8.b_2 {

    public final MenuActivity activity;

    public MenuAdCallback(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override
    public final void a(q7.k_2 loadAdError) {
        // Cleared so no earlier ad stays referenced.
        this.activity.interstitialAd = null;
    }

    @Override
    public final void b(Object obj) {
        // The cast throws if any other type is delivered.
        a8.a_2 interstitialAd = (a8.a_2) obj;
        this.activity.interstitialAd = interstitialAd;
    }
}
