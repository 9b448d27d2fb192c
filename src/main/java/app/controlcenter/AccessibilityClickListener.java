/*
 * Button handler for SetupActivity's accessibility dialog. It stops and suspends the dialog's
 * video, closes the dialog, then opens the system accessibility settings for a result.
 */
package app.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;

public final class AccessibilityClickListener implements DialogInterface.OnClickListener {
    public final SetupActivity activity;

    public AccessibilityClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.dialog.videoView.stopPlayback();
        activity.dialog.videoView.suspend();
        activity.dialog.dismiss();
        // SetupActivity.onActivityResult matches code 12345612 and re-runs refreshState when the
        // service is on.
        activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 12345612);
    }
}
