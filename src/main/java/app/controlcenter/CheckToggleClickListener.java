package app.controlcenter;

import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Flips the enable switch.
 */
public final class CheckToggleClickListener implements View.OnClickListener {

    public final MenuActivity activity;

    public CheckToggleClickListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuActivity menuActivity = this.activity;
        boolean isChecked = menuActivity.enableSwitch.isChecked();
        // setChecked notifies the switch's own change listener, so the toggle logic lives there.
        menuActivity.enableSwitch.setChecked(!isChecked);
    }
}
