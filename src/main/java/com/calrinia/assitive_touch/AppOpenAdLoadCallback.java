/*
 * Handles the result of AppOpenAdManager.loadAd by writing back into the manager. On success it
 * stores the ad. Both outcomes clear isLoading, so the manager's guard lets the next request
 * through.
 */
package com.calrinia.assitive_touch;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

        public final MyApplication.AppOpenAdManager manager;

        public AppOpenAdLoadCallback(MyApplication.AppOpenAdManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void onAdLoaded(Object loaded) {
            AppOpenAd ad = (AppOpenAd) loaded;
            Log.d(MyApplication.LOG_TAG, "Ad was loaded.");
            manager.ad = ad;
            manager.isLoading = false;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            // On failure ad stays null, so the next foreground calls loadAd again.
            Log.d(MyApplication.LOG_TAG, error.message);
            manager.isLoading = false;
        }
    }
