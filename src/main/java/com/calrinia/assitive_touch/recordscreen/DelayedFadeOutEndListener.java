/*
 * Finishes the slow fade-out that DelayedFadeOutRunnable starts. When the 400 ms alpha animation
 * ends, it sets the service's bar container to GONE and records 0 through
 * ScreenRecordPrefs.setHidenSeebar.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class DelayedFadeOutEndListener implements Animation.AnimationListener {

    public final DelayedFadeOutRunnable delayedFadeOut;

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.delayedFadeOut.showListener.service.barContainer.setVisibility(View.GONE);
        ScreenRecordPrefs.setHidenSeebar(
            this.delayedFadeOut.showListener.service,
            0);
        // Clearing the handler makes the next ServiceSeebarSound.showVolumeBar call create a new
        // one and play the slide-in animation instead of showing the bar at once.
        this.delayedFadeOut.showListener.service.handler =
            null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public DelayedFadeOutEndListener(DelayedFadeOutRunnable delayedFadeOut) {
        this.delayedFadeOut = delayedFadeOut;
    }
}
