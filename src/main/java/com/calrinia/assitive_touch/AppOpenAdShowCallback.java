package com.calrinia.assitive_touch;

import android.app.Activity;
import android.util.Log;

import q7.a_2;
import q7.j;

/**
 * After dismissal or a failed show it drops the used ad, clears isShowing and requests the next
 * ad, so onMoveToForeground can show again.
 */
public final class AppOpenAdShowCallback extends j {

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
        public final void f(a_2 error) {
            // Logs error.b under the shared tag, then resets exactly as on dismissal.
            Log.d(MyApplication.LOG_TAG, error.b);
            manager.ad = null;
            manager.isShowing = false;

            manager.loadAd(activity);
        }

        // Clears the shown ad and preloads the next one.
        @Override
        public final void e() {
            manager.ad = null;
            manager.isShowing = false;

            manager.loadAd(activity);
        }

        @Override
        public final void g() {
        }

        @Override
        public final void h() {
        }
    }
