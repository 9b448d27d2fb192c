/*
 * Stand-in for the mobile-ads SDK: the interstitial load callback (InterstitialAdLoadCallback):
 * b(ad) on success, a(error) on failure. The stand-in only ever calls a.
 */
package a8;

import q7.k_2;

public abstract class b_2 {

    public void a(k_2 error) {
    }

    public void b(Object ad) {
    }
}
