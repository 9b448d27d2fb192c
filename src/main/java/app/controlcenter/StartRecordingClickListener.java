/*
 * Click handler that delegates all work to the held ScreenCaptureActivity's startRecording method
 * and keeps no state of its own.
 */
package app.controlcenter;

import android.view.View;

/**
 * Starts recording with the owner's recordCard, whatever view was clicked.
 */
public final class StartRecordingClickListener implements View.OnClickListener {

    public final ScreenCaptureActivity owner;

    public StartRecordingClickListener(ScreenCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // recordCard is read at click time, not at construction.
        owner.startRecording(owner.recordCard);
    }
}
