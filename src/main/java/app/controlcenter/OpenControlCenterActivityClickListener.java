/*
 * Menu button handler that starts ControlCenterActivity with an explicit intent from MenuActivity,
 * in the menu's own task.
 */
package app.controlcenter;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Opens ControlCenterActivity. The context is an activity, so no new-task flag is needed.
 */
public final class OpenControlCenterActivityClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public OpenControlCenterActivityClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An explicit class intent always resolves, so no resolveActivity check is made.
        activity.startActivity(new Intent(activity, ControlCenterActivity.class));
    }
}
