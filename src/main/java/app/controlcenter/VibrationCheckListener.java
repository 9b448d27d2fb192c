/*
 * Switch listener that writes each new checked state straight into the vibration preference, using
 * the held MenuActivity as the Context for ScreenRecordPrefs.
 */
package app.controlcenter;

import android.widget.CompoundButton;

import com.calrinia.assitive_touch.MenuActivity;

import app.prefs.ScreenRecordPrefs;

/**
 * Saves the vibration switch under "vibration", which the swipe on the top bar reads.
 */
public final class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MenuActivity activity;

    public VibrationCheckListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Nothing is read first, so toggling back and forth just rewrites the latest state.
        ScreenRecordPrefs.setVibration(this.activity, isChecked);
    }
}
