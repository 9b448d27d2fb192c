/*
 * Confirm handler for PositionActivity's write-settings dialog. It opens the system screen that
 * lets this package modify system settings, and waits for a result.
 */
package app.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class WriteSettingsClickListener implements DialogInterface.OnClickListener {
    public final PositionActivity activity;

    public WriteSettingsClickListener(PositionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        // The package: URI makes the settings screen open on this app's own entry rather than the
        // full list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 123432433);
    }
}
