/*
 * Collapses the control-center panel, then opens the main system Settings screen. Every exception
 * is swallowed, so if the collapse throws, Settings is never opened and the click has no visible
 * effect.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final Context context;

    public SettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK, since the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignore errors
        }
    }
}
