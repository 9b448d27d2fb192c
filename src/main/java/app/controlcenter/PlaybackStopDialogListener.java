/*
 * Dialog button handler that stops and suspends the service dialog's video, closes the dialog and
 * unchecks MenuActivity's enable switch.
 */
package app.controlcenter;

import android.content.DialogInterface;

import com.calrinia.assitive_touch.MenuActivity;

public final class PlaybackStopDialogListener implements DialogInterface.OnClickListener {

    public final MenuActivity activity;

    public PlaybackStopDialogListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.serviceDialog.videoView.stopPlayback();
        activity.serviceDialog.videoView.suspend();
        activity.serviceDialog.dismiss();
        // Unchecking here leaves the switch off, whereas AccessibilityDialogListener sends the
        // user on to the accessibility settings.
        activity.enableSwitch.setChecked(false);
    }
}
