package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Calls ControlCenterPanels.collapsePanel, then opens Bluetooth settings, and falls back to wireless
 * settings on failure.
 */
public final class BluetoothSettingsListener implements View.OnClickListener {
    public final Context context;

    public BluetoothSettingsListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent;
        // An exception from collapsePanel also jumps to the fallback, so wireless settings still open.
        try {
            ControlCenterPanels.collapsePanel(context);
            intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            // setFlags leaves only the new-task flag, which is needed when the context is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // fall back to the wireless settings screen
            try {
                Intent secondary = new Intent("android.settings.WIRELESS_SETTINGS");
                secondary.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(secondary);
            } catch (Exception ignored) {
            }
        }
    }
}
