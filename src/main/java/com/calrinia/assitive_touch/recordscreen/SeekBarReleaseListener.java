package com.calrinia.assitive_touch.recordscreen;

import callback.ProgressChangeListener;

/**
 * On brightness slider release, replaces any pending fade-out with a new BrightnessFadeOutTask
 * posted 2 s later.
 */
public final class SeekBarReleaseListener implements ProgressChangeListener {

    public final ServiceSeebarBrightness outer;

    @Override
    public final Object invoke(Object o) {
        if (outer.currentTask != null) {
            outer.handler.removeCallbacks(outer.currentTask);
        }
        outer.currentTask = new BrightnessFadeOutTask(this);
        outer.handler.postDelayed(outer.currentTask, 2000L);
        return null;
    }

    public SeekBarReleaseListener(ServiceSeebarBrightness outer) {
        this.outer = outer;
    }
}
