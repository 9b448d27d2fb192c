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

    /**
     * Toggles auto-rotate and updates the icon and label to match. The UI changes only after the
     * setting call returns, since any exception jumps straight to the catch.
     */
    @Override
    public final void onClick(View view) {
        ServiceDeviceAssitive serviceDeviceAssitive = this.service;
        try {
            if (AutoRotateSettings.isAutoRotateEnabled(serviceDeviceAssitive)) {
                AutoRotateSettings.setAutoRotateEnabled(serviceDeviceAssitive, false);
                ScreenRecordPrefs.getColorRotate(serviceDeviceAssitive);
                serviceDeviceAssitive.rotateIcon.setBackgroundResource(R.drawable.icenter_rotation);
                serviceDeviceAssitive.rotateLabel.setTextColor(Color.parseColor("#ffffff"));
                serviceDeviceAssitive.rotateLabel.setText("Portrait");
            } else {
                AutoRotateSettings.setAutoRotateEnabled(serviceDeviceAssitive, true);
                serviceDeviceAssitive.rotateIcon.setBackgroundResource(R.drawable.icenter_rotation_red);
                serviceDeviceAssitive.rotateLabel.setTextColor(Color.parseColor("#6691FC"));
                serviceDeviceAssitive.rotateLabel.setText("Auto rotate");
            }
            FileAnimUtils.spinImage(serviceDeviceAssitive.rotateIcon);
        } catch (Exception e) {
            // If the app cannot write system settings, this opens the system screen for granting
            // that to this package. If the permission is already held, the failure is dropped.
            if (!android.provider.Settings.System.canWrite(serviceDeviceAssitive)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + serviceDeviceAssitive.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                serviceDeviceAssitive.startActivity(intent);
            }
        }
    }
}
