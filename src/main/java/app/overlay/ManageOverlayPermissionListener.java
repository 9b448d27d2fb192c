/*
 * Sends the user to the system screen that grants this app permission to draw over other apps, but
 * only when it lacks it. The package: URI opens this app's own entry, and the result returns to
 * the activity under request code 1212. When the permission is already held, the click does
 * nothing.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

public final class ManageOverlayPermissionListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public ManageOverlayPermissionListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Settings.canDrawOverlays(activity)) {
            Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(serviceIntent, 1212);
        }
    }
}
