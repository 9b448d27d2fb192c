package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

public final class WirelessSettingsListener implements View.OnClickListener {

    public final ServiceDeviceAssitive service;

    public WirelessSettingsListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    /**
     * Hides the menu, then opens the system wireless settings. FLAG_ACTIVITY_NEW_TASK is needed
     * because this starts from a service. Any failure is swallowed.
     */
    @Override
    public final void onClick(View view) {
        try {
            service.hideMenu();
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } catch (Exception e) {
         e.getMessage();
        }
    }
}
