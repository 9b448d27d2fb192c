/*
 * When a dialog button is clicked, asks the user for the storage or media image read permission on
 * behalf of SetupActivity, choosing the permission by the running SDK level.
 */
package app.controlcenter;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    public final SetupActivity activity;

    public StoragePermissionDialogListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int sdk = Build.VERSION.SDK_INT;
        // Android 13 replaced the storage read permission with a media-specific one
        if (sdk < Build.VERSION_CODES.TIRAMISU) {
            // The grant or denial comes back to the activity's onRequestPermissionsResult tagged
            // with this request code.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 12343233);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 12343233);
        }
    }
}
