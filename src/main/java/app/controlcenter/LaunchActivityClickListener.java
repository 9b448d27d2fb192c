/*
 * Opens ScreenCaptureActivity from MenuActivity; since the starting context is an activity, the
 * intent needs no FLAG_ACTIVITY_NEW_TASK and the new screen joins the menu's task.
 */
package app.controlcenter;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

public final class LaunchActivityClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public LaunchActivityClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ScreenCaptureActivity.class));
    }
}
