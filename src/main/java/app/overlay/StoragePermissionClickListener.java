/*
 * Requests read access to the user's media from the main menu. Both branches use request code
 * 12343233, so the activity's result handler sees one code for either permission.
 */
package app.overlay;

import android.os.Build;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public StoragePermissionClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Below Android 13 the broad READ_EXTERNAL_STORAGE is asked for; from 13 on, image access
        // uses READ_MEDIA_IMAGES.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 12343233);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 12343233);
        }
    }
}
