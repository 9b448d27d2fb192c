/*
 * Fires process lifecycle events by hand to follow MyApplication's app-open-ad handling. The first
 * ON_START finds no ad, logs that it is not ready, and then logs a failed load, leaving the
 * manager empty and idle. An ad is then planted and AppFlags.skipNextAppOpenAd is set, to show
 * that one foreground is passed over and the next one shows the ad. Each new ON_START is preceded
 * by ON_STOP, because the registry does not report a start again while it is already in the
 * started state.
 */
package com.calrinia.assitive_touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.ads.AppFlags;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void foregroundRequestsAnAppOpenAdAndShowsOneHeld() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The cast holds because the process owner's lifecycle is a LifecycleRegistry, which is
        // what lets the test fire events itself.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);

        List<String> logs = ShadowLog.getLogsForTag(MyApplication.LOG_TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
        // The log order matters: first the not-ready message, then a failure starting "No ad".
        // After that the manager holds no ad and is neither loading nor showing.
        assertEquals("The app open ad is not ready yet.", logs.get(0));
        assertTrue(logs.get(1).startsWith("No ad"));
        assertNull(app.appOpenAdManager.ad);
        assertFalse(app.appOpenAdManager.isLoading);
        assertFalse(app.appOpenAdManager.isShowing);

        // With an ad held, a foreground the app opened itself (AppFlags.skipNextAppOpenAd) skips it; the next shows it.
        app.appOpenAdManager.ad = new com.google.android.gms.ads.appopen.AppOpenAd();
        // Only the second ON_START below shows the held ad. So the flag covers a single
        // foreground.
        AppFlags.skipNextAppOpenAd = true;
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(app.appOpenAdManager.isShowing);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(app.appOpenAdManager.isShowing);
    }
}
