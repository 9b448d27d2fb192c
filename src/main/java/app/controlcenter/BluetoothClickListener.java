/*
 * Tile click handler that collapses the panel and opens Bluetooth settings. If that launch throws,
 * it falls back to the wireless settings screen.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class BluetoothClickListener implements View.OnClickListener {

    public final Context context;

    public BluetoothClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback runs when the Bluetooth screen cannot be started, for example through
            // ActivityNotFoundException. If the fallback also fails, the exception is ignored and
            // the click has no effect.
            try {
                Intent fallback = new Intent("android.settings.WIRELESS_SETTINGS");
                fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception ignored) {
            }
        }
    }
}
