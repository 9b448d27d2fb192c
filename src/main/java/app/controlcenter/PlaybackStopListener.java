/*
 * Button handler that closes SetupActivity's accessibility dialog without opening settings. It
 * stops and suspends the dialog's video first, then dismisses it.
 */
package app.controlcenter;

import android.content.DialogInterface;

public final class PlaybackStopListener implements DialogInterface.OnClickListener {
    public final SetupActivity activity;

    public PlaybackStopListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.dialog.videoView.stopPlayback();
        activity.dialog.videoView.suspend();
        activity.dialog.dismiss();
    }
}
