/*
 * Stop-button handler on the recording pill: calls stopRecording on the fragment's activity when
 * tapped.
 */
package app.overlay;

import android.view.View;

public final class RecordStopClickListener implements View.OnClickListener {

    public final VideoListFragment fragment;

    public RecordStopClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.stopRecording();
    }
}
