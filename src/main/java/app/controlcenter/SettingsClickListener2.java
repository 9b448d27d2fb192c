/*
 * Tile click handler that collapses the panel and opens the main system settings screen. Any
 * failure to launch is caught and ignored.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class SettingsClickListener2 implements View.OnClickListener {

    public final Context context;

    public SettingsClickListener2(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.SETTINGS");
            // NEW_TASK lets the screen start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
