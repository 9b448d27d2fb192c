/*
 * Menu button handler that starts PositionActivity with an explicit intent from MenuActivity, in
 * the menu's own task.
 */
package app.controlcenter;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Opens PositionActivity, where the top swipe bar's side, size and transparency are set.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public PositionClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, PositionActivity.class));
    }
}
