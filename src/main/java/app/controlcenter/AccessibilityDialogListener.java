/*
 * Handles the positive button of MenuActivity's service dialog. It stops and releases the dialog's
 * video, closes the dialog and opens the system accessibility settings.
 */
package app.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.calrinia.assitive_touch.MenuActivity;

public final class AccessibilityDialogListener implements DialogInterface.OnClickListener {

    public final MenuActivity activity;

    public AccessibilityDialogListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Playback is stopped and the view suspended before the dialog is dismissed, so the video
        // view releases its player along with the dialog.
        activity.serviceDialog.videoView.stopPlayback();
        activity.serviceDialog.videoView.suspend();
        activity.serviceDialog.dismiss();
        // MenuActivity's result handling receives request code 12345612 when the settings screen
        // returns.
        activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 12345612);
    }
}
