/*
 * Tile click handler that collapses the panel and opens the wireless and network settings screen.
 * A failed launch is caught, its message is read and discarded, and no fallback is tried.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class WirelessSettingsClickListener implements View.OnClickListener {

    public final Context context;

    public WirelessSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
