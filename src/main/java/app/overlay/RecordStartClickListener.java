/*
 * Start-button handler: asks the fragment's activity to begin recording, handing it the fragment's
 * record card.
 */
package app.overlay;

import android.view.View;

public final class RecordStartClickListener implements View.OnClickListener {

    public final VideoListFragment fragment;

    public RecordStartClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
       fragment.activity.startRecording(fragment.startRecordCard);
    }
}
