/*
 * Tile click handler that collapses the control center panel and then opens the system
 * airplane-mode settings screen.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class AirplaneModeClickListener implements View.OnClickListener {

    public final Context context;

    public AirplaneModeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            // NEW_TASK is needed when the context is not an Activity. Any failure to start the
            // screen is caught and ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
