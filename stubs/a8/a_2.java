/*
 * Stand-in for the mobile-ads SDK: the interstitial ad (InterstitialAd). A load never yields an ad;
 * it reports a failure to its callback, so the app's no-ad path runs.
 */
package a8;

import android.app.Activity;
import android.content.Context;

import q7.e_2;
import q7.j;
import q7.k_2;

public class a_2 {

    /** Loads an interstitial: the stand-in always fails. */
    public static void b(Context context, String adUnitId, e_2 request, b_2 callback) {
        callback.a(k_2.noFill());
    }

    /** Sets the full-screen content callback. */
    public void c(j callback) {
    }

    /** Shows the ad. */
    public void e(Activity activity) {
    }
}
