package app.controlcenter;

import android.content.Intent;
import android.view.View;

/**
 * Same launch and fallback as BluetoothSettingsClickListener, but started from the service. A
 * throw from collapsePanel also falls through to the wireless settings screen.
 */
public final class BluetoothFallbackClickListener implements View.OnClickListener {
    public final ControlCenterService service;

    public BluetoothFallbackClickListener(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        try {
            service.collapsePanel();
            Intent intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent fallback = new Intent("android.settings.WIRELESS_SETTINGS");
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(fallback);
            } catch (Exception ignored) {
                // Ignore errors for fallback
            }
        }
    }
}
