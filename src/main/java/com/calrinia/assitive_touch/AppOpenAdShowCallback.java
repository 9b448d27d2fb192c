/*
 * Full-screen callback attached to a held app open ad just before it is shown. Dismissal and
 * failure to show both put the manager back to idle, with no ad held and isShowing false. Each
 * then calls loadAd right away with the activity captured at construction, so a new ad is fetched
 * for the next foreground. Impression and shown events are ignored.
 */
package com.calrinia.assitive_touch;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAdShowCallback extends FullScreenContentCallback {

        public final Activity activity;
        public final MyApplication.AppOpenAdListener listener;
        public final MyApplication.AppOpenAdManager manager;

        public AppOpenAdShowCallback(
                MyApplication.AppOpenAdManager manager,
                AppOpenAdNoopListener listener,
                Activity activity
        ) {
            super(0);
            this.manager = manager;
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError error) {
            // Logs error.message under the shared tag, then resets exactly as on dismissal.
            Log.d(MyApplication.LOG_TAG, error.message);
            // Clearing ad before loadAd is required, because loadAd returns early while an ad is
            // still held.
            manager.ad = null;
            manager.isShowing = false;

            manager.loadAd(activity);
        }

        // Clears the shown ad and preloads the next one.
        @Override
        public final void onAdDismissedFullScreenContent() {
            manager.ad = null;
            manager.isShowing = false;

            manager.loadAd(activity);
        }

        @Override
        public final void onAdImpression() {
        }

        @Override
        public final void onAdShowedFullScreenContent() {
        }
    }
