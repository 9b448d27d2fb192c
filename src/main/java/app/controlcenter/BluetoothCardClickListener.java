/*
 * Handles a tap on the Bluetooth card by collapsing the control center and then opening the system
 * Bluetooth settings in a new task, with wireless settings as the fallback when any step throws.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens Bluetooth settings after collapsing the control center panel.
 */
public final class BluetoothCardClickListener implements View.OnClickListener {
    public final Context context;

    public BluetoothCardClickListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // Collapse runs first, so the panel is back to the handle before settings open; an
            // exception here also skips straight to the wireless fallback, so Bluetooth settings
            // are not opened.
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception unused) {
            // Falls back to wireless settings; if that also fails, the click does nothing.
            try {
                Intent fallback = new Intent("android.settings.WIRELESS_SETTINGS");
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception ignored) {
            }
        }
    }
}
