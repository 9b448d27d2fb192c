/*
 * Click listener that collapses the control-center panel through ControlCenterPanels, then opens
 * the system wireless settings. The new-task flag lets a non-activity context start it, and any
 * exception is swallowed.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public final class WirelessSettingsClickListener2 implements View.OnClickListener {
    public final Context context;

    public WirelessSettingsClickListener2(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
