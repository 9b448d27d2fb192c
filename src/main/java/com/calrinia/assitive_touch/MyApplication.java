/*
 * Application that keeps one AppOpenAdManager and tracks the last started activity so an app open
 * ad can be shown when the process comes to the foreground. ProcessLifecycleOwner's ON_START calls
 * onMoveToForeground, which either shows the held ad over currentActivity or asks the manager to
 * load one. AppOpenAdLoadCallback and AppOpenAdShowCallback then write back into the manager's ad,
 * isLoading and isShowing fields. A dismissed or failed ad starts the next load, so an ad is
 * usually ready by the next return.
 */
package com.calrinia.assitive_touch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.ads.AppFlags;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.appopen.AppOpenAd;

import x7.t2_2;

public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public interface AppOpenAdListener {
    }

    /**
     * State shared with the load and show callbacks: ad holds at most one loaded, unshown ad;
     * isLoading blocks a second request; isShowing marks an ad on screen.
     */
    public final class AppOpenAdManager {
        public AppOpenAd ad = null;
        public boolean isLoading = false;
        public boolean isShowing = false;

        public final void loadAd(Activity activity) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || ad != null) {
                return;
            }

            isLoading = true;
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AppOpenAd.load(
                    activity, "ca-app-pub-0000000000000000/2222222222", new AdRequest(requestBuilder),
                    new AppOpenAdLoadCallback(this));
        }
    }

    static final String LOG_TAG = "AppOpenAdManager";
    public AppOpenAdManager appOpenAdManager;
    /**
     * Activity that ads are loaded with and shown over; null until the first onActivityStarted.
     */
    public Activity currentActivity;



    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        try {
            AppInitCallback callback = new AppInitCallback();
            // Any Exception from the t2_2 call is caught and dropped, so the observer and the
            // manager below are still set up.
            t2_2.c().d(this, callback);
        } catch (Exception e) {

        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        AppOpenAdNoopListener listener = new AppOpenAdNoopListener();
        if (appOpenAdManager.isShowing) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
        } else {
            if (appOpenAdManager.ad == null) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // With no ad held, this foreground shows nothing; the load started here is waiting
                // for the next ON_START.
                appOpenAdManager.loadAd(currentActivity);
            } else {
                // The callback captures currentActivity now, and the reload after dismissal uses
                // that activity.
                appOpenAdManager.ad.setFullScreenContentCallback(new AppOpenAdShowCallback(appOpenAdManager, listener, currentActivity));
                // False when the skip flag is set, since nothing is shown then; true otherwise,
                // set before show().
                appOpenAdManager.isShowing = !AppFlags.skipNextAppOpenAd;
                // When AppFlags.skipNextAppOpenAd is true this show is skipped and the ad stays held. It is cleared
                // either way, so it skips a single foreground.
                if (!AppFlags.skipNextAppOpenAd) {
                    appOpenAdManager.ad.show(currentActivity);
                }
                AppFlags.skipNextAppOpenAd = false;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Skipped while an ad is showing, so currentActivity stays the activity the ad was shown
        // over.
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override

    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
