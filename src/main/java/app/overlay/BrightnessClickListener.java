/*
 * Hides the service's menu and adds one to the hiden_seebar_brightness count kept in the
 * screen_record preferences. It reads the old value and writes the new one through its own editor,
 * lazily creating the shared preferences handle.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

/**
 * Hides the menu and increments the brightness counter in preferences.
 */
public final class BrightnessClickListener implements View.OnClickListener {

    public final ServiceDeviceAssitive service;

    public BrightnessClickListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from hiding the menu or from the preference work is swallowed, so a
        // failure stops the remaining steps without reporting anything.
        try {
            service.hideMenu();
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
            }
            // A missing key reads as 0, so the first tap stores 1.
            int current = ScreenRecordPrefs.prefs.getInt("hiden_seebar_brightness", 0);
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
            editor.putInt("hiden_seebar_brightness", current + 1);
            editor.apply();
        } catch (Exception ignored) {}
    }
}
