/*
 * Opens the system screen where the user lets this app change system settings. The package: URI
 * scopes it to this app, and the result returns to the activity under its
 * writeSettingsRequestCode.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

public final class WriteSettingsClickListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public WriteSettingsClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No Settings.System.canWrite check runs first, so the screen opens even when access is
        // already granted.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, activity.writeSettingsRequestCode);
    }
}
