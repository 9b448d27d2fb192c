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

import q7.e_2;

import s7.a_2;

import x7.t2_2;

/**
 * Tracks the started activity and, when ON_START reaches onMoveToForeground, shows the held
 * app-open ad or requests one.
 */
public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public interface AppOpenAdListener {
    }

    /**
     * Holds at most one ad. isLoading blocks a second request while one is pending, and isShowing
     * blocks a second show.
     */
    public final class AppOpenAdManager {
        public a_2 ad = null;
        public boolean isLoading = false;
        public boolean isShowing = false;

        public final void loadAd(Activity activity) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || ad != null) {
                return;
            }

            isLoading = true;
            e_2.a_2 requestBuilder = new e_2.a_2();
            a_2.b(
                    activity, "ca-app-pub-0000000000000000/2222222222", new e_2(requestBuilder),
                    new AppOpenAdLoadCallback(this));
        }
    }

    static final String LOG_TAG = "AppOpenAdManager";
    public AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;



    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // An exception from this init call is swallowed so application start continues.
        try {
            AppInitCallback callback = new AppInitCallback();
            t2_2.c().d(this, callback);
        } catch (Exception e) {

        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Activity activity = currentActivity;
        AppOpenAdManager manager = appOpenAdManager;
        AppOpenAdNoopListener listener = new AppOpenAdNoopListener();
        if (manager.isShowing) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
        } else {
            a_2 ad = manager.ad;
            if (ad == null) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                manager.loadAd(activity);
            } else {
                // The callback is set before showing, so a dismiss or failure clears isShowing and
                // requests the next ad.
                ad.c(new AppOpenAdShowCallback(manager, listener, activity));
                manager.isShowing = !AppFlags.skipNextAppOpenAd;
                // When AppFlags.skipNextAppOpenAd is true this show is skipped and the ad stays held. It is cleared
                // either way, so it skips a single foreground.
                if (!AppFlags.skipNextAppOpenAd) {
                    manager.ad.d(activity);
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
        // Not replaced while an ad is showing, so later loads and shows use the activity started
        // before it.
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
