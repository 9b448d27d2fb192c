package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens the system Bluetooth settings screen. If that launch throws for any reason, the wireless
 * settings screen is tried instead, and a failure there is ignored.
 */
public final class BluetoothSettingsClickListener implements View.OnClickListener {
    public final Context context;

    public BluetoothSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.context;
        try {
            ControlCenterPanels.showPanel(context);
            Intent intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is
            // not an activity.
            intent.setFlags(268435456);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent fallback = new Intent("android.settings.WIRELESS_SETTINGS");
                fallback.setFlags(268435456);
                context.startActivity(fallback);
            } catch (Exception e2) {
                // Ignore errors for fallback
            }
        }
    }
}
