/*
 * Collapses the control center panel and launches the wireless settings screen from the stored
 * Context, with no result returned to the clicked view.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Calls ControlCenterPanels.collapsePanel, then opens wireless settings. There is no fallback, and
 * failures are dropped.
 */
public final class WirelessSettingsListener implements View.OnClickListener {
    public final Context context;

    public WirelessSettingsListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            // setFlags replaces all flags, which on this fresh Intent equals addFlags; NEW_TASK
            // lets a non-Activity Context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
