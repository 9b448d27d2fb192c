/*
 * Handles a start-record click by calling restoreFloatingMenu, then running a StartRecordDelayTask
 * for this listener 200 ms later on the main thread.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class RecordStartClickListener implements View.OnClickListener {
    public final ServiceShowLayoutRecorderNEW layoutRecorder;

    public RecordStartClickListener(ServiceShowLayoutRecorderNEW layoutRecorder) {
        this.layoutRecorder = layoutRecorder;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Exceptions here are discarded. If restoreFloatingMenu throws, no delayed task is
            // posted.
            layoutRecorder.restoreFloatingMenu();
            new Handler(Looper.getMainLooper()).postDelayed(
                    new StartRecordDelayTask(this),
                    200
            );
        } catch (Exception ignored) {
        }
    }
}
