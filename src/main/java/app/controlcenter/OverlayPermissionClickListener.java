/*
 * On click, opens the system screen that grants this package overlay permission, but only while
 * Settings.canDrawOverlays is false.
 */
package app.controlcenter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final ScreenCaptureActivity activity;

    public OverlayPermissionClickListener(ScreenCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + activity.getPackageName()));
            // The result comes back to the activity under request code 1212.
            activity.startActivityForResult(intent, 1212);
        }
    }
}
