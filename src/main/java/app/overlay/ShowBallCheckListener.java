/*
 * Switch listener that writes the assistive-circle value through ScreenRecordPrefs whenever the
 * switch changes, with the held MainMenuActivity as the Context.
 */
package app.overlay;

import android.widget.CompoundButton;

import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

/**
 * Stores the assistive circle setting whenever the switch changes.
 */
public final class ShowBallCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MainMenuActivity activity;

    public ShowBallCheckListener(MainMenuActivity mainMenuActivity) {
        this.activity = mainMenuActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int showAssitiveCircle;
        // Checking adds one to the stored value instead of setting a fixed value, so 2 becomes 3.
        // Unchecking always resets it to 0.
        if (isChecked) {
            // The stored value is read back first, so an uncheck followed by a check always gives
            // 0 and then 1.
            showAssitiveCircle = ScreenRecordPrefs.getShowAssitiveCircle(activity) + 1;
        } else {
            showAssitiveCircle = 0;
        }
        ScreenRecordPrefs.setShowAssitiveCircle(activity, showAssitiveCircle);
    }
}
