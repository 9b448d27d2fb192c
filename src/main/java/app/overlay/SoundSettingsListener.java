/*
 * Click handler that hides the service's floating menu and opens the system sound settings in a
 * new task, with failures caught.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

public final class SoundSettingsListener implements View.OnClickListener {
    public final ServiceDeviceAssitive service;

    public SoundSettingsListener(ServiceDeviceAssitive serviceDeviceAssitive) {
        this.service = serviceDeviceAssitive;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any exception, for instance when no activity handles the settings action, is caught and
        // the click ends without user feedback.
        try {
            service.hideMenu();
            Intent intent = new Intent("android.settings.SOUND_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
