/*
 * Asks for image read access for ScreenCaptureActivity when a view is clicked, picking the
 * permission name by SDK level.
 */
package app.controlcenter;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionListener implements View.OnClickListener {
    public final ScreenCaptureActivity activity;

    public StoragePermissionListener(ScreenCaptureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int sdk = Build.VERSION.SDK_INT;
        // Android 13 replaced the storage read permission with a media-specific one
        if (sdk < Build.VERSION_CODES.TIRAMISU) {
            // The result reaches the activity's onRequestPermissionsResult with this request code,
            // the same one the dialog listener uses.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 12343233);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 12343233);
        }
    }
}
