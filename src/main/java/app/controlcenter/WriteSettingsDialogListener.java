/*
 * Dialog button handler that sends the user to this app's page for the modify-system-settings
 * permission. It is started for a result, so the outcome comes back to MenuActivity with request
 * code 123432433; no new-task flag is needed because it starts from an activity.
 */
package app.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calrinia.assitive_touch.MenuActivity;

public final class WriteSettingsDialogListener implements DialogInterface.OnClickListener {
    public final MenuActivity activity;

    public WriteSettingsDialogListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 123432433);
    }
}
