package app.controlcenter;

import android.content.DialogInterface;

/**
 * Stops the accessibility dialog's video and closes it. This requires activity.dialog, which
 * refreshState's click handler sets.
 */
public final class PlaybackStopListener implements DialogInterface.OnClickListener {
    public final SetupActivity activity;

    public PlaybackStopListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupActivity setupActivity = this.activity;
        setupActivity.dialog.videoView.stopPlayback();
        setupActivity.dialog.videoView.suspend();
        setupActivity.dialog.dismiss();
    }
}
