/*
 * Switch listener that writes each checked state through ScreenRecordPrefs, using the held
 * MainMenuActivity only as the Context; it reads nothing back.
 */
package app.overlay;

import android.widget.CompoundButton;

import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

/**
 * Persists the "auto-move to edge" preference when the switch is toggled.
 */
public final class AutoMoveEdgeCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set once in the constructor and never replaced.
     */
    public final MainMenuActivity activity;

    public AutoMoveEdgeCheckListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This runs on every state change, including setChecked calls from code, so restoring the
        // switch rewrites the same value.
        ScreenRecordPrefs.setAutoMoveEdgeAssitive(activity, isChecked);
    }
}
