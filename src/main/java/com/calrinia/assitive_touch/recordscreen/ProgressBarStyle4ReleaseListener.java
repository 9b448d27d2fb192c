/*
 * Handles release of the style 4 seek bar. It recreates the service's handler if the field is
 * null, then schedules a SoundFadeOutTask4 for 2000 ms later. A later drag on the bar clears the
 * handler and cancels the task.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.os.Handler;

import callback.ProgressChangeListener;

public final class ProgressBarStyle4ReleaseListener implements ProgressChangeListener {

    public final ServiceSeebarSound service;

    @Override
    public final Object invoke(Object o) {
        Runnable fadeOutTask = new SoundFadeOutTask4(this);
        if (this.service.handler == null) {
            service.handler = new Handler();
        }
        this.service.handler.postDelayed(fadeOutTask, 2000L);
        return null;
    }

    public ProgressBarStyle4ReleaseListener(ServiceSeebarSound service) {
        this.service = service;
    }
}
