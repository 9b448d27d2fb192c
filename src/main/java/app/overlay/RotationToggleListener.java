/*
 * Toggles the system auto-rotate setting from the overlay menu and updates the service's rotate
 * icon and label to match. When the setting is on, the icon is red and the label reads "Auto
 * rotate" in blue. When it is off, the icon is plain and the label reads "Portrait" in white. Each
 * successful tap spins the icon. If anything throws and the app cannot write system settings, it
 * opens the system page for granting that to this package.
 */
package app.overlay;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

import app.prefs.AutoRotateSettings;
import app.prefs.ScreenRecordPrefs;

public final class RotationToggleListener implements View.OnClickListener {

    public final ServiceDeviceAssitive service;

    public RotationToggleListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The current state is read on every tap, so the toggle follows changes made outside
            // this menu.
            if (AutoRotateSettings.isAutoRotateEnabled(service)) {
                AutoRotateSettings.setAutoRotateEnabled(service, false);
                ScreenRecordPrefs.getColorRotate(service);
                service.rotateIcon.setBackgroundResource(R.drawable.icenter_rotation);
                service.rotateLabel.setTextColor(Color.parseColor("#ffffff"));
                service.rotateLabel.setText("Portrait");
            } else {
                AutoRotateSettings.setAutoRotateEnabled(service, true);
                service.rotateIcon.setBackgroundResource(R.drawable.icenter_rotation_red);
                service.rotateLabel.setTextColor(Color.parseColor("#6691FC"));
                service.rotateLabel.setText("Auto rotate");
            }
            FileAnimUtils.spinImage(service.rotateIcon);
        } catch (Exception e) {
            // The permission page opens only when writing settings is not allowed; other failures
            // are dropped.
            if (!android.provider.Settings.System.canWrite(service)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + service.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            }
        }
    }
}
