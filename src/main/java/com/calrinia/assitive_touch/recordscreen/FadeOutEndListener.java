/*
 * Runs when FadeOutRunnable's fade ends. It sets the bar container to GONE, so the container takes
 * no layout space and gets no touches, and records 0 via ScreenRecordPrefs.setHidenSeebar. Unlike
 * the delayed path, it leaves the handler set, so the next show is immediate.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class FadeOutEndListener implements Animation.AnimationListener {

    public final FadeOutRunnable fadeOut;

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.fadeOut.service.barContainer.setVisibility(View.GONE);
        ScreenRecordPrefs.setHidenSeebar(this.fadeOut.service, 0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public FadeOutEndListener(FadeOutRunnable fadeOut) {
        this.fadeOut = fadeOut;
    }
}
