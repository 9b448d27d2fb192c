package com.calrinia.assitive_touch;

import android.util.Log;

import q7.k_2;
import s7.a_2;

/**
 * Load result for AppOpenAdManager.loadAd. Both outcomes clear isLoading so later loads are not
 * blocked.
 */
public final class AppOpenAdLoadCallback extends a_2.a_3 {

        public final MyApplication.AppOpenAdManager manager;

        public AppOpenAdLoadCallback(MyApplication.AppOpenAdManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void b(Object loaded) {
            a_2 ad = (a_2) loaded;
            Log.d(MyApplication.LOG_TAG, "Ad was loaded.");
            manager.ad = ad;
            manager.isLoading = false;
        }

        @Override
        public final void a(k_2 error) {
            Log.d(MyApplication.LOG_TAG, error.b);
            // ad stays null, so the next onMoveToForeground requests again.
            manager.isLoading = false;
        }
    }
