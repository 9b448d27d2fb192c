/*
 * Runs as a posted task that fades the service's fadeView from fully opaque to transparent over
 * 400 ms. When the fade ends it hides the view, writes 0 through setHidenSeebarBrightness and
 * clears the service's currentTask field.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class BrightnessFadeOutTask implements Runnable {
    public final SeekBarReleaseListener owner;

    public BrightnessFadeOutTask(SeekBarReleaseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(400);
        owner.service.fadeView.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // An AlphaAnimation without fillAfter returns the view to full opacity when it
                // ends, so the view is set to GONE here to keep it hidden.
                owner.service.fadeView.setVisibility(View.GONE);
                ScreenRecordPrefs.setHidenSeebarBrightness(owner.service, 0);
                owner.service.currentTask=null;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
