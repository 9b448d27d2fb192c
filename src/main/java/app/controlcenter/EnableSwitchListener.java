/*
 * Reacts to the menu's enable switch. Turning it on first checks that the accessibility service is
 * enabled and shows ServiceSystemDialog if it is not. A successful on, or any off, saves the value
 * with setShowTop, passes it to setMenuEnabled and resets the open button's background and label
 * colour.
 */
package app.controlcenter;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;
import app.prefs.ServiceSystemDialog;

public final class EnableSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MenuActivity activity;

    public EnableSwitchListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean value = false;

        // Turning the toggle on needs the accessibility service. Without it, a dialog is shown and
        // the method returns before saving, so the stored preference is unchanged.
        if (isChecked) {
            // When the dialog opens, the switch keeps its checked state; only the saved value and
            // the menu are left unchanged.
            if (!AccessUtils.isAccessibilityServiceEnabled(activity)) {
                activity.getResources().getDrawable(R.drawable.bg_defalut);
                PlaybackStopDialogListener dialogListener = new PlaybackStopDialogListener(activity);
                AccessibilityDialogListener accessibilityDialogListener = new AccessibilityDialogListener(activity);
                // Each refused check creates and shows a new dialog and overwrites
                // activity.serviceDialog with it.
                activity.serviceDialog = new ServiceSystemDialog(activity,
                        dialogListener, accessibilityDialogListener);
                activity.serviceDialog.show();
                return;
            }
            value = true;
        }
        // Reached when unchecked (saves false) or when checked with the service enabled (saves
        // true); the button and label styling is reset either way.
        ScreenRecordPrefs.setShowTop(activity, value);
        // The menu receives exactly the value that was just saved, so the menu state matches what
        // is stored.
        activity.setMenuEnabled(value);
        activity.openButton.setBackgroundResource(R.drawable.home_button);
        ((TextView) activity.findViewById(R.id.txt_enable_open)).setTextColor(Color.parseColor("#ffffff"));

    }
}
