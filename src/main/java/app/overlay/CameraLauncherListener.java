/*
 * Hides the overlay service's menu, then opens the still-image camera. The camera starts only when
 * some activity can handle that intent, and any exception is caught here.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

public final class CameraLauncherListener implements View.OnClickListener {

    public final ServiceDeviceAssitive service;

    public CameraLauncherListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        try {
            service.hideMenu();
            Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            if (cameraIntent.resolveActivity(service.getPackageManager()) != null) {
                // A service has no activity task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(cameraIntent);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
