/*
 * Collapses the control center panel on click, then launches the airplane mode settings screen; an
 * exception from either step is swallowed, so a failed collapse also skips the launch.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class AirplaneSettingsUtilListener implements View.OnClickListener {
    public final Context context;

    public AirplaneSettingsUtilListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            // Required because the stored Context need not be an Activity, and starting an
            // activity from a non-Activity Context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // settings screen unavailable; ignored
        }
    }
}
