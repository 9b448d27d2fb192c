/*
 * Click handler that inverts the checked state of MenuActivity's enable switch, so any view it is
 * attached to toggles that switch.
 */
package app.controlcenter;

import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

public final class CheckToggleClickListener implements View.OnClickListener {

    public final MenuActivity activity;

    public CheckToggleClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isChecked = activity.enableSwitch.isChecked();
        // When the state changes, setChecked notifies the switch's change listener, if one is set,
        // just as a direct tap would.
        activity.enableSwitch.setChecked(!isChecked);
    }
}
