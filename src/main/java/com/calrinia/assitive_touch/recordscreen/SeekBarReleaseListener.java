/*
 * Runs when a touch on the brightness bar ends: it cancels the fade-out the service has pending on
 * its shared handler and posts a new one, so the bar hides 2 s after the last release. A later
 * drag cancels that task again.
 */
package com.calrinia.assitive_touch.recordscreen;

import callback.ProgressChangeListener;

/**
 * On brightness slider release, replaces any pending fade-out with a new BrightnessFadeOutTask
 * posted 2 s later.
 */
public final class SeekBarReleaseListener implements ProgressChangeListener {

    public final ServiceSeebarBrightness service;

    @Override
    public final Object invoke(Object o) {
        if (service.currentTask != null) {
            service.handler.removeCallbacks(service.currentTask);
        }
        service.currentTask = new BrightnessFadeOutTask(this);
        service.handler.postDelayed(service.currentTask, 2000L);
        return null;
    }

    public SeekBarReleaseListener(ServiceSeebarBrightness service) {
        this.service = service;
    }
}
