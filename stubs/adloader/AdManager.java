/*
 * Stand-in for the ad helper that initialises the mobile-ads SDK (MobileAds.initialize). It loads
 * nothing; init only tells the callback that it is done, so the caller's flow goes on without ads.
 */
package adloader;

import android.content.Context;

import adlistener.AdCallback;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
