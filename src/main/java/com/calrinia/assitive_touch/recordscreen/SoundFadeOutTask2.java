/*
 * Runs as a posted task for ProgressBarStyle2ReleaseListener that fades the service's barContainer
 * to transparent over 400 ms. Afterwards it hides the bar, writes 0 through setHidenSeebar and
 * sets the service's handler field to null.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class SoundFadeOutTask2 implements Runnable {
    public final ProgressBarStyle2ReleaseListener owner;

    public SoundFadeOutTask2(ProgressBarStyle2ReleaseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(400);
        owner.service.barContainer.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // The fade alone does not persist once it ends, because fillAfter is not set.
                // Setting GONE here is what keeps the bar out of view afterwards.
                owner.service.barContainer.setVisibility(View.GONE);
                ScreenRecordPrefs.setHidenSeebar(owner.service, 0);
                owner.service.handler=null;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
