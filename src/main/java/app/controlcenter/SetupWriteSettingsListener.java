/*
 * Dialog button handler that sends the user to the system page for granting write-settings access
 * to this app, with the outcome delivered back to the held SetupActivity through its
 * activity-result callback.
 */
package app.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the system screen where this app can be granted permission to modify system settings.
 */
public final class SetupWriteSettingsListener implements DialogInterface.OnClickListener {
    /**
     * Supplies both the package name for the URI and the context that starts the page.
     */
    public final SetupActivity activity;

    public SetupWriteSettingsListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        // The package URI opens the entry for this app only.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The result returns to SetupActivity under request code 123432433.
        activity.startActivityForResult(intent, 123432433);
    }
}
