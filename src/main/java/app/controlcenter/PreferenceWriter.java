/*
 * Holds a helper that writes one string into SharedPreferences through apply. It also implements
 * an ExoPlayer listener event whose invoke only calls getClass on the listener.
 */
package app.controlcenter;

import android.content.SharedPreferences;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PreferenceWriter implements ListenerSet.Event<AnalyticsListener> {

    public PreferenceWriter(AnalyticsListener.EventTime source, int i) {
    }

    public static void saveString(SharedPreferences prefs, String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // apply makes the value visible in memory at once and writes it to disk later without
        // blocking.
        edit.apply();
    }

    @Override
    public void invoke(AnalyticsListener obj) {
        obj.getClass();
    }
}
