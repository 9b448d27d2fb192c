package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Calls ControlCenterPanels.collapsePanel, then opens airplane mode settings. If either step throws,
 * the click does nothing more.
 */
public final class AirplaneSettingsListener implements View.OnClickListener {
    public final Context context;

    public AirplaneSettingsListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // settings screen unavailable; ignored
        }
    }
}
