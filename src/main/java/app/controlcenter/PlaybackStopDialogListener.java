package app.controlcenter;

import android.content.DialogInterface;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Stops the video dialog, then turns the enable switch off.
 */
public final class PlaybackStopDialogListener implements DialogInterface.OnClickListener {

    public final MenuActivity activity;

    public PlaybackStopDialogListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MenuActivity menuActivity = this.activity;
        // Playback is stopped and suspended before dismiss, so the video does not keep running
        // once the dialog closes.
        menuActivity.serviceDialog.videoView.stopPlayback();
        menuActivity.serviceDialog.videoView.suspend();
        menuActivity.serviceDialog.dismiss();
        menuActivity.enableSwitch.setChecked(false);
        menuActivity.getClass();
    }
}
