/*
 * Collapses the control-center panel and opens the system Bluetooth settings from any context. If
 * anything in that sequence throws, including the collapse itself, it opens the wireless settings
 * screen instead. A failure of that fallback is ignored, so the click then has no visible effect.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class BluetoothSettingsClickListener implements View.OnClickListener {
    public final Context context;

    public BluetoothSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is
            // not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Also reached when collapsePanel throws, in which case the Bluetooth screen is never
            // tried.
            try {
                Intent fallback = new Intent("android.settings.WIRELESS_SETTINGS");
                fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception ignored) {
                // Ignore errors for fallback
            }
        }
    }
}
